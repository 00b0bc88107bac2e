package ads.tencent.report;

import ads.core.AdFormType;
import ads.core.AdReader;
import ads.core.AdSourceType;

/**
 * Reads the Tencent ad object's metadata from the SDK's adData fields; a missing link reads "".
 * The getters read this reader's own ad, whatever ad they are passed.
 */
public class GdtAdReader extends AdReader {
    public GdtAdReader(Object ad, String adId, AdFormType adFormType) {
        super(ad, adId, adFormType, AdSourceType.GDT);
    }

    public GdtAdReader(Object ad, Integer adId, AdFormType adFormType) {
        // A null id becomes the text "null", as valueOf takes it as an object.
        this(ad, String.valueOf(adId), adFormType);
    }

    private String read(String key) {
        Object ad = getAd();
        // Two steps: the ad's adData, then the key within it. A miss at either step gives "".
        // Values come through toString.
        Object adData = ad == null ? null : AdProviderKt.findAppNameForKey(this, "adData", ad);
        Object value = adData == null ? null : AdProviderKt.findAppNameForKey(this, key, adData);
        return value == null ? "" : value.toString();
    }

    @Override
    public String getAdBundle(Object ad) {
        return read("packageName");
    }

    @Override
    public String getAdCompany(Object ad) {
        return read("corporation");
    }

    @Override
    public String getAdDesc(Object ad) {
        return read("description");
    }

    @Override
    public String getAdDownloadUrl(Object ad) {
        return read("downloadUrl");
    }

    @Override
    public String getAdIcon(Object ad) {
        return read("iconUrl");
    }

    @Override
    public String getAdName(Object ad) {
        return read("appName");
    }

    @Override
    public String getAdVersion(Object ad) {
        return read("versionName");
    }

    @Override
    public String getAdScheme() {
        // A missing deep link reads "", and AdReader sends that as the scheme.
        return read("deepLink");
    }

    /**
     * The SDK's interaction type: 4 downloads an app; 0 when it cannot be read.
     */
    public int getGTAdType() {
        String type = read("interactionType");
        return type.isEmpty() ? 0 : Integer.parseInt(type);
    }
}
