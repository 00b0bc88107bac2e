/*
 * Wraps one KsFullScreenVideoAd together with its ad id, form type and source type behind the
 * AdProvider interface. The name, package, company, description, icon, version and download-URL
 * getters walk a nested chain of keys on the passed object through getAppNameForKey. The chain
 * starts at mAdInfo, then goes to adBaseInfo, or to adConversionInfo for the URL, then to the
 * final field. Each step returns an empty string on null input, a null link or any Throwable, so
 * these getters never throw. The other lookup variants, the info-model call and the save call
 * delegate to the AdProvider helpers with this wrapper as receiver.
 */
package app.calralin.wrapper;

import com.kwad.sdk.api.KsFullScreenVideoAd;

import ads.model.AdInfoModel;
import ads.core.AdFormType;
import ads.core.AdProvider;
import ads.core.AdSourceType;


/**
 * KS 全屏视频包装。
 */
public final class KsFullScreenAdWrapper implements AdProvider {

    /**
     * Returned as-is by getAd; the field getters below read only their adData argument, not this
     * field.
     */
    private final KsFullScreenVideoAd ad;
    private final String adId;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    public KsFullScreenAdWrapper(KsFullScreenVideoAd ad, String adId, AdFormType adFormType, AdSourceType sourceType) {
        this.ad = ad;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    @Override
    public KsFullScreenVideoAd getAd() {
        return ad;
    }

    /**
     * Passes this wrapper to the shared saveAdInfo helper.
     */
    public void reportShow() {
        AdProvider.AdProviderKt.saveAdInfo(this);
    }

    @Override
    public String getAdBundle(Object adData) {
        try {
            // The chain here is mAdInfo, then adBaseInfo, then appPackageName. For example, if
            // adData yields no mAdInfo, the method returns "" without reading the later keys.
            if (adData == null) return "";
            Object mAdInfo = getAppNameForKey("mAdInfo", adData);
            if (mAdInfo == null) return "";
            Object adBaseInfo = getAppNameForKey("adBaseInfo", mAdInfo);
            if (adBaseInfo == null) return "";
            Object appPackageName = getAppNameForKey("appPackageName", adBaseInfo);
            return appPackageName == null ? "" : appPackageName.toString();
        } catch (Throwable th) {
            // Catching Throwable also swallows Errors raised during the lookups, so a failing read
            // becomes "" instead of reaching the caller.
            return "";
        }
    }

    @Override
    public String getAdCompany(Object adData) {
        try {
            // Same three-step chain as getAdBundle, ending at corporationName.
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
            // Ends at adDescription under adBaseInfo.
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
            // Unlike the other getters, this one goes to adConversionInfo instead of adBaseInfo
            // under mAdInfo, then reads appDownloadUrl.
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
            // Ends at appIconUrl; a value that is not a String is turned into text by toString.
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
     * Not cached here: each call goes to the shared helper again.
     */
    @Override
    public AdInfoModel getAdInfoModel() {
        return AdProvider.AdProviderKt.getAdInfoModel(this);
    }

    @Override
    public String getAdName(Object adData) {
        // Ends at appName under adBaseInfo.
        try {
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
            // Ends at appVersion; for example, an Integer 3 would come back as "3".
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
     * The single lookup used by every field getter in this class, so changing it changes every
     * chain above. The key and the object pass through unchanged.
     */
    @Override
    public Object getAppNameForKey(String key, Object obj) {
        return AdProvider.AdProviderKt.getAppNameForKey(this, key, obj);
    }

    /**
     * These variants pass straight to the helpers of the same name; the getters in this class do
     * not use them.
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
     * Fixed at construction, like adId and adFormType.
     */
    @Override
    public AdSourceType getSourceType() {
        return sourceType;
    }
}
