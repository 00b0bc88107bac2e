package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;

public interface KsNativeAd {
    interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();
    }

    void setAdInteractionListener(AdInteractionListener listener);

    /**
     * The ad's view; it is shown once attached.
     */
    View getFeedView(Context context);
}
