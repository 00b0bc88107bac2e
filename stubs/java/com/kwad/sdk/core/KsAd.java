package com.kwad.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import adnetwork.Creative;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;

/**
 * Stand-in for the Kuaishou SDK's ad object, in every format. Videos play through when shown,
 * views are shown once attached, and each ad carries its metadata in mAdInfo.
 */
public final class KsAd implements KsRewardVideoAd, KsFullScreenVideoAd, KsNativeAd, KsInterstitialAd, KsSplashScreenAd {
    private final AdInfo mAdInfo;
    private boolean shown;
    private RewardAdInteractionListener rewardListener;
    private FullScreenVideoAdInteractionListener fullScreenListener;
    private KsNativeAd.AdInteractionListener nativeListener;
    private KsInterstitialAd.AdInteractionListener interstitialListener;

    public KsAd(Creative creative) {
        mAdInfo = new AdInfo(creative);
    }

    @Override
    public boolean isAdEnable() {
        return !shown;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        rewardListener = listener;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        shown = true;
        // Start, end, reward and dismiss all fire in one go; the SDK fires them as the video
        // plays.
        Creative.post("ks", () -> {
            rewardListener.onVideoPlayStart();
            rewardListener.onVideoPlayEnd();
            rewardListener.onRewardVerify();
            rewardListener.onPageDismiss();
        });
    }

    @Override
    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        fullScreenListener = listener;
    }

    @Override
    public void showFullScreenVideoAd(Activity activity) {
        shown = true;
        Creative.post("ks", () -> {
            fullScreenListener.onVideoPlayStart();
            fullScreenListener.onVideoPlayEnd();
            fullScreenListener.onPageDismiss();
        });
    }

    @Override
    public void setAdInteractionListener(KsNativeAd.AdInteractionListener listener) {
        nativeListener = listener;
    }

    @Override
    public View getFeedView(Context context) {
        View view = new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                nativeListener.onAdShow();
            }
        };
        view.setOnClickListener(clicked -> nativeListener.onAdClicked());
        return view;
    }

    @Override
    public void setAdInteractionListener(KsInterstitialAd.AdInteractionListener listener) {
        interstitialListener = listener;
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        shown = true;
        Creative.post("ks", () -> {
            interstitialListener.onAdShow();
            interstitialListener.onAdClosed();
        });
    }

    @Override
    public View getView(Context context, SplashScreenAdInteractionListener listener) {
        return new View(context) {
            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                listener.onAdShowStart();
                Creative.post("ks", listener::onAdShowEnd);
            }
        };
    }
}
