/*
 * Holds one ad record as eighteen string fields. The constructor sets all of them at once, and
 * each field also has its own getter and setter. No value is checked, parsed or defaulted, so any
 * field may hold null or an empty string exactly as the caller passed it. The class only carries
 * the values and has no behaviour that depends on them.
 */
package ad.model;

public class AdInfo {
    private String adKey;
    private String source;
    private String siteSet;
    private String reportAction;
    private String type;
    private String bundle;
    private String adDisplayType;
    private String descAd;
    private String material;
    private String scheme;
    private String downloadUrl;
    private String h5Local;
    private String adAppName;
    private String adAppBundle;
    private String adAppVersion;
    private String adAppCompany;
    private String uuid;
    /**
     * Unlike the other seventeen fields, time is public, so code can read or overwrite it directly
     * as well as through getTime and setTime. Both routes reach the same field.
     */
    public String time;

    /**
     * Every parameter is a String, so the compiler cannot catch two arguments passed in swapped
     * positions. Callers must follow this exact order, which matches the field declarations above,
     * with adKey first and time last.
     */
    public AdInfo(String adKey, String source, String siteSet, String reportAction, String type, String bundle, String adDisplayType, String descAd, String material, String scheme, String downloadUrl, String h5Local, String adAppName, String adAppBundle, String adAppVersion, String adAppCompany, String uuid, String time) {
        this.adKey = adKey;
        this.source = source;
        this.siteSet = siteSet;
        this.reportAction = reportAction;
        this.type = type;
        this.bundle = bundle;
        this.adDisplayType = adDisplayType;
        this.descAd = descAd;
        this.material = material;
        this.scheme = scheme;
        this.downloadUrl = downloadUrl;
        this.h5Local = h5Local;
        this.adAppName = adAppName;
        this.adAppBundle = adAppBundle;
        this.adAppVersion = adAppVersion;
        this.adAppCompany = adAppCompany;
        this.uuid = uuid;
        this.time = time;
    }

    /**
     * Getters return the stored reference as it is, null included. Their order differs from the
     * field order, but each one maps to the field of the same name.
     */
    public String getSource() {
        return source;
    }

    public String getSiteSet() {
        return siteSet;
    }

    public String getReportAction() {
        return reportAction;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getBundle() {
        return bundle;
    }

    public String getAdDisplayType() {
        return adDisplayType;
    }

    public String getDescAd() {
        return descAd;
    }

    public String getMaterial() {
        return material;
    }

    public String getScheme() {
        return scheme;
    }

    public String getH5Local() {
        return h5Local;
    }

    public String getUuid() {
        return uuid;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAdAppBundle() {
        return adAppBundle;
    }

    public String getAdAppName() {
        return adAppName;
    }

    public String getAdAppCompany() {
        return adAppCompany;
    }

    public String getAdAppVersion() {
        return adAppVersion;
    }

    public String getAdKey() {
        return adKey;
    }

    /**
     * Setters overwrite a single field and leave the other seventeen untouched. Nothing links
     * fields to each other, so changing one, such as downloadUrl, does not update a related one.
     */
    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSiteSet(String siteSet) {
        this.siteSet = siteSet;
    }

    public void setReportAction(String reportAction) {
        this.reportAction = reportAction;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public void setAdDisplayType(String adDisplayType) {
        this.adDisplayType = adDisplayType;
    }

    public void setDescAd(String descAd) {
        this.descAd = descAd;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setH5Local(String h5Local) {
        this.h5Local = h5Local;
    }

    public void setAdAppName(String adAppName) {
        this.adAppName = adAppName;
    }

    public void setAdAppBundle(String adAppBundle) {
        this.adAppBundle = adAppBundle;
    }

    public void setAdAppVersion(String adAppVersion) {
        this.adAppVersion = adAppVersion;
    }

    public void setAdAppCompany(String adAppCompany) {
        this.adAppCompany = adAppCompany;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
