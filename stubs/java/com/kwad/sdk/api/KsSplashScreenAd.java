package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsSplashScreenAd {
    interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowStart();

        void onAdShowEnd();

        void onSkippedAd();
    }

    /**
     * The splash's view; it starts once attached and ends after its countdown.
     */
    View getView(Context context, SplashScreenAdInteractionListener listener);
}
