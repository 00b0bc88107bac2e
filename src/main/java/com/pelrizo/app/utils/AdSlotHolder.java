/*
 * Holds an optional AdResult that release sets to null. The constructor only null-checks its
 * context and does not keep it.
 */
package com.pelrizo.app.utils;

import android.content.Context;

import app.download.sdk.AdResult;

import kotlin.jvm.internal.Intrinsics;

public final class AdSlotHolder {

    private AdResult adView;

    public AdSlotHolder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final void prepare() {

    }

    public final void release() {
        AdResult adView = this.adView;
        this.adView = null;
    }
}
