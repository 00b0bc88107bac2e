package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;

import adnetwork.Creative;
import com.qq.e.comm.util.AdData;
import com.qq.e.comm.util.AdError;

import java.util.Collections;

/**
 * Stand-in for the Tencent rewarded video. Showing it plays the video through: shown, exposed,
 * completed, rewarded, closed. A loaded video can be shown once.
 */
public class RewardVideoAD {
    private final String placementId;
    private final RewardVideoADListener listener;
    private AdData adData;
    private boolean shown;

    public RewardVideoAD(Context context, String placementId, RewardVideoADListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAD() {
        Creative creative = Creative.serve("gdt", placementId);
        Creative.post("gdt", () -> {
            if (creative == null) {
                listener.onError(AdError.NO_AD);
                return;
            }
            adData = new AdData(creative);
            shown = false;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean isValid() {
        return adData != null && !shown;
    }

    public void showAD(Activity activity) {
        if (!isValid()) {
            return;
        }
        shown = true;
        // Plays through in one go; the SDK fires these as the user watches.
        Creative.post("gdt", () -> {
            listener.onADShow();
            listener.onADExpose();
            listener.onVideoComplete();
            listener.onReward(Collections.singletonMap("transId", placementId));
            listener.onADClose();
        });
    }
}
