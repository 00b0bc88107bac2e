package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;

import adnetwork.Creative;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdData;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent banner: a view that is exposed once it is on screen with an ad, and
 * whose click opens the ad's download.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String placementId;
    private final UnifiedBannerADListener listener;
    private AdData adData;
    private boolean exposed;
    private int refresh = 30;

    public UnifiedBannerView(Activity activity, String placementId, UnifiedBannerADListener listener, String token) {
        super(activity);
        this.placementId = placementId;
        this.listener = listener;
        setOnClickListener(view -> {
            if (adData != null) {
                listener.onADClicked();
                GDTAdSdk.getGDTAdManger().startDownload(adData);
                listener.onADLeftApplication();
            }
        });
    }

    /**
     * Stored but never used, so the banner never reloads; the SDK refreshes it on this period.
     */
    public void setRefresh(int seconds) {
        refresh = seconds;
    }

    public void loadAD() {
        Creative creative = Creative.serve("gdt", placementId);
        Creative.post("gdt", () -> {
            if (creative == null) {
                listener.onNoAD(AdError.NO_AD);
                return;
            }
            adData = new AdData(creative);
            listener.onADReceive();
            exposeIfShown();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposeIfShown();
    }

    private void exposeIfShown() {
        if (adData != null && !exposed && isAttachedToWindow()) {
            exposed = true;
            listener.onADExposure();
        }
    }

    public void destroy() {
        adData = null;
    }
}
