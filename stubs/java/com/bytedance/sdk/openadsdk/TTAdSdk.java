package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle SDK's entry point.
 */
public final class TTAdSdk {
    private static Context context;

    private TTAdSdk() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static TTAdNative createAdNative(Context activityContext) {
        return new TTAdNative(activityContext);
    }
}
