package com.pelrizo.support.utils.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppVersionUtils {
    /**
     * The manifest meta-data that names the app to the KS SDK.
     */
    private static final String KS_APP_NAME = "KSAppName";

    private AppVersionUtils() {
    }

    /**
     * A missing package gives null, and both version getters map that to a default.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic package fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * "" when the package cannot be read or has no version name.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 when the package cannot be read.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * "" when the manifest holds no such meta-data.
     */
    public static String getAppNameFromMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. getString returns null for a
            // missing or non-string value.
            String name = info.metaData == null ? null : info.metaData.getString(KS_APP_NAME);
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
