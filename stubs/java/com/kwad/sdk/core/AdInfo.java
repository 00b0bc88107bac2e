package com.kwad.sdk.core;

import adnetwork.Creative;

/**
 * Stand-in for the metadata a Kuaishou ad object carries about the app it advertises.
 */
public final class AdInfo {
    public static final class AdBaseInfo {
        /**
         * 1 downloads an app, 2 opens a web page.
         */
        private final int adOperationType = 1;
        private final String appPackageName;
        private final String appName;
        private final String corporationName;
        private final String adDescription;
        private final String appIconUrl;
        private final String appVersion;

        AdBaseInfo(Creative creative) {
            appPackageName = creative.packageName;
            appName = creative.appName;
            corporationName = creative.company;
            adDescription = creative.description;
            appIconUrl = creative.iconUrl;
            appVersion = creative.version;
        }
    }

    public static final class AdConversionInfo {
        private final String appDownloadUrl;
        private final String deeplinkUrl;

        AdConversionInfo(Creative creative) {
            appDownloadUrl = creative.downloadUrl;
            deeplinkUrl = creative.deepLink;
        }
    }

    private final AdBaseInfo adBaseInfo;
    private final AdConversionInfo adConversionInfo;

    public AdInfo(Creative creative) {
        adBaseInfo = new AdBaseInfo(creative);
        adConversionInfo = new AdConversionInfo(creative);
    }
}
