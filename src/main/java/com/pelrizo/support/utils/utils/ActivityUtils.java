package com.pelrizo.support.utils.utils;

import android.app.Activity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /**
     * True for a missing activity, or one that is finishing or destroyed.
     */
    public static boolean isActivityInvalid(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Same check as isActivityInvalid, so a finishing activity also counts as destroyed.
     */
    public static boolean isDestroyed(Activity activity) {
        return isActivityInvalid(activity);
    }
}
