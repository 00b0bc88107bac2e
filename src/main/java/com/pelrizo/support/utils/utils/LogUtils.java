package com.pelrizo.support.utils.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "adp";

    private LogUtils() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
