package com.kwad.sdk.api;

import adnetwork.Creative;
import com.kwad.sdk.core.KsAd;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Kuaishou SDK's loader: a scene with a non-blank placement id gets one ad,
 * delivered on the main thread; a blank one gets an error.
 */
public final class KsLoadManager {
    public static final int NO_AD = 40003;

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    KsLoadManager() {
    }

    private static KsAd serve(KsScene scene) {
        Creative creative = Creative.serve("ks", scene.getPosId());
        return creative == null ? null : new KsAd(creative);
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        KsAd ad = serve(scene);
        Creative.post("ks", () -> {
            if (ad == null) {
                listener.onError(NO_AD, "no ad");
            } else {
                listener.onRewardVideoAdLoad(Collections.singletonList(ad));
            }
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        KsAd ad = serve(scene);
        Creative.post("ks", () -> {
            if (ad == null) {
                listener.onError(NO_AD, "no ad");
            } else {
                listener.onFullScreenVideoAdLoad(Collections.singletonList(ad));
            }
        });
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        KsAd ad = serve(scene);
        Creative.post("ks", () -> {
            if (ad == null) {
                listener.onError(NO_AD, "no ad");
            } else {
                listener.onNativeAdLoad(Collections.singletonList(ad));
            }
        });
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        KsAd ad = serve(scene);
        Creative.post("ks", () -> {
            if (ad == null) {
                listener.onError(NO_AD, "no ad");
            } else {
                listener.onInterstitialAdLoad(Collections.singletonList(ad));
            }
        });
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        KsAd ad = serve(scene);
        Creative.post("ks", () -> {
            if (ad == null) {
                listener.onError(NO_AD, "no ad");
            } else {
                listener.onSplashScreenAdLoad(ad);
            }
        });
    }
}
