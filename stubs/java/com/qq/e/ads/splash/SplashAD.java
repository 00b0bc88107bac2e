package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import adnetwork.Creative;
import com.qq.e.comm.util.AdData;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent splash: shown into a container, it presents, is exposed, counts down
 * and is dismissed.
 */
public class SplashAD {
    private final Activity activity;
    private final String placementId;
    private final SplashADListener listener;
    private AdData adData;

    public SplashAD(Activity activity, String placementId, SplashADListener listener) {
        this.activity = activity;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        Creative creative = Creative.serve("gdt", placementId);
        Creative.post("gdt", () -> {
            if (creative == null) {
                listener.onNoAD(AdError.NO_AD);
                return;
            }
            adData = new AdData(creative);
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
        });
    }

    public void showAd(ViewGroup container) {
        if (adData == null) {
            return;
        }
        container.addView(new View(activity));
        Creative.post("gdt", () -> {
            listener.onADPresent();
            listener.onADExposure();
            // One tick of 0, then dismissal; the Tencent splash ticks through a countdown.
            listener.onADTick(0);
            listener.onADDismissed();
        });
    }
}
