/*
 * Carries one resolved ad's identifiers, price, tags and two lists of report keys, and answers the
 * AdResult lookups from those fields. The two report methods each walk their key list once per
 * instance and send one event per key through the AdResult default implementations. Both methods
 * flush on every call, including calls that skip the loop.
 */
package app.calralin.loader;

import app.download.sdk.AdResult;

import java.util.List;
import java.util.Map;

/**
 * KS 数据包装类。
 */
public final class KsAdInfo implements AdResult {

    private final String adKey;
    private final Integer adId;
    private final String advertId;
    private String price;
    private final String appTag;
    private final String appSign;
    private final List<String> suggestedList;
    private final List<String> customList;
    private final String extraI;
    private final String extraJ;
    private final String sdkTag;

    /**
     * Set on the first reportCustom call and never cleared, so the custom keys are sent at most
     * once per instance.
     */
    private boolean customReported;
    /**
     * The same once-only guard, for reportSuggested.
     */
    private boolean suggestedReported;

    public KsAdInfo(
            String adKey,
            Integer adId,
            String advertId,
            String price,
            String appTag,
            String appSign,
            List<String> sus,
            List<String> cus,
            Map<String, ? extends Object> ext,
            String extraI,
            String extraJ,
            String sdkTag
    ) {
        this.adKey = adKey;
        this.adId = adId;
        this.advertId = advertId;
        this.price = price;
        this.appTag = appTag;
        this.appSign = appSign;
        // The lists are stored by reference as given, so later changes by the caller show through
        // the getters and the report loops.
        this.suggestedList = sus;
        this.customList = cus;
        this.extraI = extraI;
        this.extraJ = extraJ;
        this.sdkTag = sdkTag;
    }

    @Override
    public String getSdkTag() {
        return sdkTag;
    }

    public List<String> getCustomList() {
        return customList;
    }

    @Override
    public String getAdvertId() {
        return advertId;
    }

    public String getExtraI() {
        return extraI;
    }

    @Override
    public String getAppTag() {
        return appTag;
    }

    @Override
    public String getExtraJ() {
        return extraJ;
    }

    /**
     * Delegates to the interface's default implementation, with this instance as the receiver.
     */
    @Override
    public String getExtraValue(String key, Map<String, String> map) {
        return AdResult.DefaultImpls.getExtraValue(this, key, map);
    }

    @Override
    public Integer getAdId() {
        return adId;
    }

    public List<String> getSuggestedList() {
        return suggestedList;
    }

    @Override
    public String getAppSign() {
        return appSign;
    }

    @Override
    public String getAdKey() {
        return adKey;
    }

    @Override
    public String getPrice() {
        return price;
    }

    /**
     * Sends one event per custom key on the first call only; a second call skips the loop but
     * still flushes. An empty list sends nothing and still flushes, and a null list would throw
     * when the loop starts.
     */
    public void reportCustom() {
        if (!customReported) {
            customReported = true;
            for (String key : getCustomList()) {
                // A blank entry falls back to the default, null here.
                reportEvent(AdResult.DefaultImpls.getValueOrDefault(this, key, null));
            }
        }
        // Sends what was recorded at once, as the other networks' reports do.
        flushReports();
    }

    public void reportSuggested() {
        // Flushes both before and after the loop, so on repeat calls, when the loop is skipped,
        // both flushes still run.
        flushReports();
        if (!suggestedReported) {
            suggestedReported = true;
            for (String key : getSuggestedList()) {
                reportEvent(AdResult.DefaultImpls.getValueOrDefault(this, key, null));
            }
        }
        flushReports();
    }

    public void reportEvent(String key) {
        AdResult.DefaultImpls.reportEvent(this, key);
    }

    public void flushReports() {
        AdResult.DefaultImpls.flushReports(this);
    }
}
