package com.bytedance.sdk.openadsdk;

import android.content.Context;

import adnetwork.Creative;
import com.bytedance.sdk.openadsdk.core.TTAd;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Pangle SDK's loader: a slot with a non-blank code id gets one ad, delivered on
 * the main thread; a blank one gets an error.
 */
public final class TTAdNative {
    public static final int NO_AD = 20001;

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface SplashAdListener {
        void onError(int code, String msg);

        void onSplashAdLoad(TTSplashAd ad);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    private TTAd serve(AdSlot slot) {
        Creative creative = Creative.serve("tt", slot.getCodeId());
        return creative == null ? null : new TTAd(context, slot.getCodeId(), creative);
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        TTAd ad = serve(slot);
        Creative.post("tt", () -> {
            if (ad == null) {
                listener.onError(NO_AD, "no ad");
            } else {
                listener.onNativeExpressAdLoad(Collections.singletonList(ad));
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        TTAd ad = serve(slot);
        Creative.post("tt", () -> {
            if (ad == null) {
                listener.onError(NO_AD, "no ad");
            } else {
                listener.onFullScreenVideoAdLoad(ad);
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        TTAd ad = serve(slot);
        Creative.post("tt", () -> {
            if (ad == null) {
                listener.onError(NO_AD, "no ad");
            } else {
                listener.onRewardVideoAdLoad(ad);
            }
        });
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener) {
        TTAd ad = serve(slot);
        Creative.post("tt", () -> {
            if (ad == null) {
                listener.onError(NO_AD, "no ad");
            } else {
                listener.onSplashAdLoad(ad);
            }
        });
    }
}
