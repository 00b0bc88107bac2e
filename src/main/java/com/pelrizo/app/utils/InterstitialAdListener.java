/*
 * Receives callbacks for a shown interstitial ad. On close or error it re-enables
 * InterstitialAdManager and runs the caller's end callback. Only close destroys the adapter, and
 * load, show, click and render events do nothing.
 */
package com.pelrizo.app.utils;

import ads.core.listener.AdInteractionListener;

import ads.core.adapter.FullAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class InterstitialAdListener implements AdInteractionListener {

    private final Function0<Unit> endCallback;
    private final FullAdapter<?, ?> adapter;

    InterstitialAdListener(Function0<Unit> endCallback, FullAdapter<?, ?> adapter) {
        this.endCallback = endCallback;
        this.adapter = adapter;
    }

    @Override
    public void onLoaded() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onClose() {
        // Re-enabling comes first, so an interstitial requested from endCallback is not blocked by
        // the manager's flag.
        InterstitialAdManager.setEnabled(true);
        endCallback.invoke();
        adapter.destroy();
    }

    @Override
    public void onError(int code, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");

        InterstitialAdManager.setEnabled(true);
        // The adapter is left alone on error and is destroyed only on close.
        endCallback.invoke();
    }

    @Override
    public void onRenderSuccess() {
    }
}
