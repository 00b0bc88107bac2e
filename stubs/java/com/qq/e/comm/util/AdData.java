package com.qq.e.comm.util;

import adnetwork.Creative;

/**
 * Stand-in for the metadata a Tencent ad object carries about the app it advertises.
 */
public final class AdData {
    /**
     * 1 opens a web page, 4 downloads an app.
     */
    private final int interactionType;
    private final String packageName;
    private final String appName;
    private final String downloadUrl;
    private final String iconUrl;
    private final String corporation;
    private final String description;
    private final String versionName;
    private final String deepLink;

    public AdData(Creative creative) {
        interactionType = 4;
        packageName = creative.packageName;
        appName = creative.appName;
        downloadUrl = creative.downloadUrl;
        iconUrl = creative.iconUrl;
        corporation = creative.company;
        description = creative.description;
        versionName = creative.version;
        deepLink = creative.deepLink;
    }

    public String getPackageName() {
        return packageName;
    }
}
