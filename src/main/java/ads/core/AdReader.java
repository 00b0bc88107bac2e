package ads.core;

import ad.core.AdSdk;
import ad.core.api.CommonApi;
import ads.model.AdInfoModel;
import app.download.sdk.ActionType;

import network.IgnoredReply;
import network.ServiceLocator;

/**
 * Reads the metadata of the app an SDK's ad object advertises, and hands it to the material store
 * and the ad reports. Each network's reader says where its SDK keeps each value.
 */
public abstract class AdReader implements AdProvider {
    private final Object ad;
    private final String adId;
    private final AdFormType adFormType;
    private final AdSourceType sourceType;

    protected AdReader(Object ad, String adId, AdFormType adFormType, AdSourceType sourceType) {
        this.ad = ad;
        this.adId = adId;
        this.adFormType = adFormType;
        this.sourceType = sourceType;
    }

    /**
     * The link the ad opens the app with; "" when there is none.
     */
    public abstract String getAdScheme();

    @Override
    public Object getAd() {
        return ad;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public AdFormType getAdFormType() {
        return adFormType;
    }

    @Override
    public AdSourceType getSourceType() {
        return sourceType;
    }

    @Override
    public AdInfoModel getAdInfoModel() {
        return AdProviderKt.getAdInfoModel(this);
    }

    /**
     * Hands the shown ad's material to the material store.
     */
    public void reportShow() {
        AdProviderKt.saveAdInfo(this);
    }

    /**
     * A click: the material goes to the store and a click report to the server.
     */
    public void report() {
        // The material is stored first, then the click is reported.
        reportShow();
        rewardReport("click", null, null);
    }

    /**
     * Uploads one ad report of the given stage with all the metadata read; nothing waits for it.
     */
    public void rewardReport(String stage, String error, String reqId) {
        String bundle = getAdBundle(ad);
        String download = getAdDownloadUrl(ad);
        // An app download only when both bundle and download URL are non-empty. A package with no
        // URL reports as browser. The getters must return "" rather than null.
        ActionType targetType = !bundle.isEmpty() && !download.isEmpty() ? ActionType.TYPE_APP_DOWNLOAD : ActionType.TYPE_APP_BROWSER;
        // adId is sent both as the ad id and as unitId. releaseMode is always 1, and material and
        // h5 are always "".
        ServiceLocator.get(CommonApi.class).uploadAdReport(adId, reqId, sourceType.getValue(), adId, stage,
                String.valueOf(targetType.getCode()), AdSdk.INSTANCE.getApp$adp_release().getPackageName(), 1,
                getAdDesc(ad), "", getAdScheme(), download, "", getAdName(ad), bundle, getAdVersion(ad),
                getAdCompany(ad), error).enqueue(new IgnoredReply<>());
    }

    /**
     * These hand this reader to AdProviderKt, so the lookups stay in one place.
     */
    @Override
    public Object getAppNameForKey(String key, Object ad) {
        return AdProviderKt.getAppNameForKey(this, key, ad);
    }

    @Override
    public Object getAppNameForKeySup(String key, Object ad) {
        return AdProviderKt.getAppNameForKeySup(this, key, ad);
    }

    @Override
    public Object getAppNameForKeySupSup(String key, Object ad) {
        return AdProviderKt.getAppNameForKeySupSup(this, key, ad);
    }

    @Override
    public Object getAppNameForKeySupSupSup3(String key, Object ad) {
        return AdProviderKt.getAppNameForKeySupSupSup3(this, key, ad);
    }

    @Override
    public Object getAppNameForKeySupSupSup(String key, Object ad) {
        return AdProviderKt.getAppNameForKeySupSupSup(this, key, ad);
    }

    @Override
    public Object getAppNameForKeySup5(String key, Object ad) {
        return AdProviderKt.getAppNameForKeySup5(this, key, ad);
    }

    @Override
    public Object getAppNameForKeySup6(String key, Object ad) {
        return AdProviderKt.getAppNameForKeySup6(this, key, ad);
    }
}
