package com.qq.e.ads.interstitial2;

import android.app.Activity;

import adnetwork.Creative;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdData;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for the Tencent interstitial, loaded full screen. Showing it opens, exposes and, as
 * the video has no one to watch it here, closes it.
 */
public class UnifiedInterstitialAD {
    private final String placementId;
    private final UnifiedInterstitialADListener listener;
    private AdData adData;
    private VideoOption videoOption;

    public UnifiedInterstitialAD(Activity activity, String placementId, UnifiedInterstitialADListener listener, String token) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void loadFullScreenAD() {
        Creative creative = Creative.serve("gdt", placementId);
        Creative.post("gdt", () -> {
            if (creative == null) {
                listener.onNoAD(AdError.NO_AD);
                return;
            }
            adData = new AdData(creative);
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public void showFullScreenAD(Activity activity) {
        if (adData == null) {
            return;
        }
        // Closes right after exposure; the SDK keeps the ad open until the user closes it.
        Creative.post("gdt", () -> {
            listener.onADOpened();
            listener.onADExposure();
            listener.onADClosed();
        });
    }

    public void destroy() {
        adData = null;
    }
}
