package ads.tencent.report;

import ads.core.AdFormType;
import ads.core.AdReader;
import ads.core.AdSourceType;

/**
 * Reads a Tencent ad object's metadata from the SDK's adData fields; a missing link reads "".
 */
public class GdtAdReader extends AdReader {
    public GdtAdReader(Object ad, String adId, AdFormType adFormType) {
        super(ad, adId, adFormType, AdSourceType.GDT);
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

    @Override
    public String getAdScheme() {
        return read(getAd(), "deepLink");
    }

    /**
     * The SDK's interaction type: 4 downloads an app; 0 when it cannot be read.
     */
    public int getGTAdType() {
        String type = read(getAd(), "interactionType");
        return type.isEmpty() ? 0 : Integer.parseInt(type);
    }
}
