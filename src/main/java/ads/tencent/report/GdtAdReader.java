package ads.tencent.report;

import ad.core.AdSdk;
import ad.core.api.CommonApi;
import ads.core.AdFormType;
import ads.core.AdProvider;
import ads.core.AdSourceType;
import ads.model.AdInfoModel;
import app.download.sdk.ActionType;

import network.IgnoredReply;
import network.ServiceLocator;

/**
 * Reads the metadata of the app a Tencent ad object advertises, from the SDK's adData fields, and
 * hands it to the material store and the ad reports. A missing link of the chain reads "".
 */
public class GdtAdReader implements AdProvider {
    private final Object ad;
    private final String adId;
    private final AdFormType adFormType;

    public GdtAdReader(Object ad, String adId, AdFormType adFormType) {
        this.ad = ad;
        this.adId = adId;
        this.adFormType = adFormType;
    }

    public GdtAdReader(Object ad, Integer adId, AdFormType adFormType) {
        this(ad, String.valueOf(adId), adFormType);
    }

    private String read(Object ad, String key) {
        Object adData = ad == null ? null : AdProviderKt.findAppNameForKey(this, "adData", ad);
        Object value = adData == null ? null : AdProviderKt.findAppNameForKey(this, key, adData);
        return value == null ? "" : value.toString();
    }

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
        return AdSourceType.GDT;
    }

    @Override
    public String getAdBundle(Object ad) {
        return read(ad, "packageName");
    }

    @Override
    public String getAdCompany(Object ad) {
        return read(ad, "corporation");
    }

    @Override
    public String getAdDesc(Object ad) {
        return read(ad, "description");
    }

    @Override
    public String getAdDownloadUrl(Object ad) {
        return read(ad, "downloadUrl");
    }

    @Override
    public String getAdIcon(Object ad) {
        return read(ad, "iconUrl");
    }

    @Override
    public String getAdName(Object ad) {
        return read(ad, "appName");
    }

    @Override
    public String getAdVersion(Object ad) {
        return read(ad, "versionName");
    }

    public String getAdScheme() {
        return read(ad, "deepLink");
    }

    /**
     * The SDK's interaction type: 4 downloads an app; 0 when it cannot be read.
     */
    public int getGTAdType() {
        String type = read(ad, "interactionType");
        return type.isEmpty() ? 0 : Integer.parseInt(type);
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
        reportShow();
        rewardReport("click", null, null);
    }

    /**
     * Uploads one ad report of the given stage with all the metadata read; nothing waits for it.
     */
    public void rewardReport(String stage, String error, String reqId) {
        String bundle = getAdBundle(ad);
        String download = getAdDownloadUrl(ad);
        ActionType targetType = !bundle.isEmpty() && !download.isEmpty() ? ActionType.TYPE_APP_DOWNLOAD : ActionType.TYPE_APP_BROWSER;
        ServiceLocator.get(CommonApi.class).uploadAdReport(adId, reqId, getSourceType().getValue(), adId, stage,
                String.valueOf(targetType.getCode()), AdSdk.INSTANCE.getApp$adp_release().getPackageName(), 1,
                getAdDesc(ad), "", getAdScheme(), download, "", getAdName(ad), bundle, getAdVersion(ad),
                getAdCompany(ad), error).enqueue(new IgnoredReply<>());
    }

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
