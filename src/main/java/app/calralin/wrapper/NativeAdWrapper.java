/*
 * Wraps one KsNativeAd together with its ad id, form type and source type for the AdProvider
 * interface. Seven string getters read app and advertiser details from a passed object through a
 * three-key chain via getAppNameForKey. The chain is mAdInfo, then adBaseInfo, or adConversionInfo
 * for the download URL, then the field itself. Each getter turns null input, a missing link or any
 * Throwable into an empty string. Identity getters return the constructor values, and the
 * remaining methods delegate to the AdProvider helpers with this wrapper as receiver.
 */
package app.calralin.wrapper;

import com.kwad.sdk.api.KsNativeAd;

import ads.model.AdInfoModel;
import ads.core.AdFormType;
import ads.core.AdProvider;
import ads.core.AdSourceType;


/**
 * KS 信息流/Feed 原生广告包装。
 */
public final class NativeAdWrapper implements AdProvider {

    /**
     * Exposed only through getAd; the getters below take their data from the adData argument
     * instead.
     */
    private final KsNativeAd ad;
    private final String adId;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    public NativeAdWrapper(KsNativeAd ad, String adId, AdFormType adFormType, AdSourceType sourceType) {
        this.ad = ad;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    @Override
    public KsNativeAd getAd() {
        return ad;
    }

    /**
     * Hands this wrapper to the shared saveAdInfo helper.
     */
    public void reportShow() {
        AdProvider.AdProviderKt.saveAdInfo(this);
    }

    @Override
    public String getAdBundle(Object adData) {
        try {
            // Reads mAdInfo, then adBaseInfo, then appPackageName. A null at any step, for example
            // a missing adBaseInfo, returns "" at once.
            if (adData == null) return "";
            Object mAdInfo = getAppNameForKey("mAdInfo", adData);
            if (mAdInfo == null) return "";
            Object adBaseInfo = getAppNameForKey("adBaseInfo", mAdInfo);
            if (adBaseInfo == null) return "";
            Object appPackageName = getAppNameForKey("appPackageName", adBaseInfo);
            return appPackageName == null ? "" : appPackageName.toString();
        } catch (Throwable th) {
            // Because Throwable is caught, any Error or exception raised inside a lookup is
            // swallowed and the result is "".
            return "";
        }
    }

    @Override
    public String getAdCompany(Object adData) {
        try {
            // The same chain as getAdBundle, but the last key is corporationName.
            if (adData == null) return "";
            Object mAdInfo = getAppNameForKey("mAdInfo", adData);
            if (mAdInfo == null) return "";
            Object adBaseInfo = getAppNameForKey("adBaseInfo", mAdInfo);
            if (adBaseInfo == null) return "";
            Object corporationName = getAppNameForKey("corporationName", adBaseInfo);
            return corporationName == null ? "" : corporationName.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    @Override
    public String getAdDesc(Object adData) {
        try {
            // The last key is adDescription under adBaseInfo.
            if (adData == null) return "";
            Object mAdInfo = getAppNameForKey("mAdInfo", adData);
            if (mAdInfo == null) return "";
            Object adBaseInfo = getAppNameForKey("adBaseInfo", mAdInfo);
            if (adBaseInfo == null) return "";
            Object adDescription = getAppNameForKey("adDescription", adBaseInfo);
            return adDescription == null ? "" : adDescription.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    @Override
    public String getAdDownloadUrl(Object adData) {
        try {
            if (adData == null) return "";
            Object mAdInfo = getAppNameForKey("mAdInfo", adData);
            if (mAdInfo == null) return "";
            // This getter alone branches from mAdInfo to adConversionInfo rather than adBaseInfo,
            // and reads appDownloadUrl there.
            Object adConversionInfo = getAppNameForKey("adConversionInfo", mAdInfo);
            if (adConversionInfo == null) return "";
            Object appDownloadUrl = getAppNameForKey("appDownloadUrl", adConversionInfo);
            return appDownloadUrl == null ? "" : appDownloadUrl.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    @Override
    public AdFormType getAdFormType() {
        return adFormType;
    }

    @Override
    public String getAdIcon(Object adData) {
        try {
            // Reads appIconUrl and turns it into text with toString, whatever its type.
            if (adData == null) return "";
            Object mAdInfo = getAppNameForKey("mAdInfo", adData);
            if (mAdInfo == null) return "";
            Object adBaseInfo = getAppNameForKey("adBaseInfo", mAdInfo);
            if (adBaseInfo == null) return "";
            Object appIconUrl = getAppNameForKey("appIconUrl", adBaseInfo);
            return appIconUrl == null ? "" : appIconUrl.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    @Override
    public String getAdId() {
        return adId;
    }

    /**
     * Delegates on every call, with nothing stored in this wrapper.
     */
    @Override
    public AdInfoModel getAdInfoModel() {
        return AdProvider.AdProviderKt.getAdInfoModel(this);
    }

    @Override
    public String getAdName(Object adData) {
        try {
            // The last key is appName under adBaseInfo.
            if (adData == null) return "";
            Object mAdInfo = getAppNameForKey("mAdInfo", adData);
            if (mAdInfo == null) return "";
            Object adBaseInfo = getAppNameForKey("adBaseInfo", mAdInfo);
            if (adBaseInfo == null) return "";
            Object appName = getAppNameForKey("appName", adBaseInfo);
            return appName == null ? "" : appName.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    @Override
    public String getAdVersion(Object adData) {
        try {
            // Reads appVersion; for example, a Long 12 would be returned as "12".
            if (adData == null) return "";
            Object mAdInfo = getAppNameForKey("mAdInfo", adData);
            if (mAdInfo == null) return "";
            Object adBaseInfo = getAppNameForKey("adBaseInfo", mAdInfo);
            if (adBaseInfo == null) return "";
            Object appVersion = getAppNameForKey("appVersion", adBaseInfo);
            return appVersion == null ? "" : appVersion.toString();
        } catch (Throwable th) {
            return "";
        }
    }

    /**
     * Every chain in this class goes through this one method, so a change here affects all seven
     * getters. It forwards the key and object as given.
     */
    @Override
    public Object getAppNameForKey(String key, Object obj) {
        return AdProvider.AdProviderKt.getAppNameForKey(this, key, obj);
    }

    /**
     * Forwarded unchanged to the helper of the same name; no getter in this class calls these
     * variants.
     */
    @Override
    public Object getAppNameForKeySup(String key, Object obj) {
        return AdProvider.AdProviderKt.getAppNameForKeySup(this, key, obj);
    }

    @Override
    public Object getAppNameForKeySup5(String key, Object obj) {
        return AdProvider.AdProviderKt.getAppNameForKeySup5(this, key, obj);
    }

    @Override
    public Object getAppNameForKeySup6(String key, Object obj) {
        return AdProvider.AdProviderKt.getAppNameForKeySup6(this, key, obj);
    }

    @Override
    public Object getAppNameForKeySupSup(String key, Object obj) {
        return AdProvider.AdProviderKt.getAppNameForKeySupSup(this, key, obj);
    }

    @Override
    public Object getAppNameForKeySupSupSup(String key, Object obj) {
        return AdProvider.AdProviderKt.getAppNameForKeySupSupSup(this, key, obj);
    }

    @Override
    public Object getAppNameForKeySupSupSup3(String key, Object obj) {
        return AdProvider.AdProviderKt.getAppNameForKeySupSupSup3(this, key, obj);
    }

    /**
     * Set once in the constructor, as are adId and adFormType.
     */
    @Override
    public AdSourceType getSourceType() {
        return sourceType;
    }
}
