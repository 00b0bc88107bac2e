/*
 * Receives callbacks for a shown full-screen ad. On close or error it re-enables
 * FullScreenAdManager and runs the caller's end callback, and only close also destroys the
 * adapter.
 */
package com.pelrizo.app.utils;

import ads.core.listener.AdInteractionListener;

import ads.core.adapter.FullAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class FullScreenAdListener implements AdInteractionListener {

    final Function0<Unit> endCallback;
    final FullAdapter<?, ?> adapter;


    FullScreenAdListener(Function0<Unit> endCallback, FullAdapter<?, ?> adapter) {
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
        // The manager is re-enabled before endCallback runs, so a show started from endCallback is
        // not blocked by the flag.
        FullScreenAdManager.setEnabled(true);
        endCallback.invoke();
        adapter.destroy();
    }

    @Override
    public void onError(int code, String msg) {
        Intrinsics.checkNotNullParameter(msg, "msg");
        FullScreenAdManager.setEnabled(true);
        // Unlike onClose, the adapter is not destroyed here.
        endCallback.invoke();
    }

    @Override
    public void onRenderSuccess() {

    }
}
