package com.pelrizo.support.adp.videocache.reflect;

import com.kwad.sdk.api.KsRewardVideoAd;

import ads.core.AdFormType;
import ads.core.AdReader;
import ads.core.AdSourceType;

/**
 * Reads the Kuaishou rewarded video's metadata, along mAdInfo to adBaseInfo or adConversionInfo,
 * for the material store and the reward reports; a missing link reads "". The getters read this
 * reporter's own ad, whatever ad they are passed.
 */
public final class KsRewardReporter extends AdReader {
    /**
     * The form is always REWARD and the source always KS.
     */
    public KsRewardReporter(KsRewardVideoAd ad, String adId) {
        super(ad, adId, AdFormType.REWARD, AdSourceType.KS);
    }

    /**
     * A null at any step of the path ends the read with "".
     */
    private String read(String part, String key) {
        Object ad = getAd();
        Object adInfo = ad == null ? null : getAppNameForKey("mAdInfo", ad);
        Object info = adInfo == null ? null : getAppNameForKey(part, adInfo);
        Object value = info == null ? null : getAppNameForKey(key, info);
        // Uses toString of whatever object sits at the key; getKSAdType relies on numbers coming
        // back as their text.
        return value == null ? "" : value.toString();
    }

    @Override
    public String getAdBundle(Object ad) {
        return read("adBaseInfo", "appPackageName");
    }

    @Override
    public String getAdCompany(Object ad) {
        return read("adBaseInfo", "corporationName");
    }

    @Override
    public String getAdDesc(Object ad) {
        return read("adBaseInfo", "adDescription");
    }

    @Override
    public String getAdDownloadUrl(Object ad) {
        return read("adConversionInfo", "appDownloadUrl");
    }

    @Override
    public String getAdIcon(Object ad) {
        return read("adBaseInfo", "appIconUrl");
    }

    @Override
    public String getAdName(Object ad) {
        return read("adBaseInfo", "appName");
    }

    @Override
    public String getAdVersion(Object ad) {
        return read("adBaseInfo", "appVersion");
    }

    @Override
    public String getAdScheme() {
        return read("adConversionInfo", "deeplinkUrl");
    }

    /**
     * The SDK's operation type: 1 downloads an app; 0 when it cannot be read.
     */
    public int getKSAdType() {
        // parseInt throws NumberFormatException on non-numeric text. Only an empty read gives 0.
        String type = read("adBaseInfo", "adOperationType");
        return type.isEmpty() ? 0 : Integer.parseInt(type);
    }
}
