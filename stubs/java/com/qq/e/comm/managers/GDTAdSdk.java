package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Stand-in for the Tencent ad SDK's entry point.
 */
public final class GDTAdSdk {
    private static final GDTAdManager manager = new GDTAdManager();
    private static Context context;

    private GDTAdSdk() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    static Context context() {
        return context;
    }

    public static GDTAdManager getGDTAdManger() {
        return manager;
    }
}
