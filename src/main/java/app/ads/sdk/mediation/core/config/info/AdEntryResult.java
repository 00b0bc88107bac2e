package app.ads.sdk.mediation.core.config.info;

import app.download.sdk.AdResult;

import java.util.List;

/**
 * An ad result made from one entry of the ad config: its members are the entry's, and its
 * exposure and click send the entry's tracking lists, once each.
 */
public abstract class AdEntryResult implements AdResult {
    private final AdInfo adConfig;
    /**
     * The flags are per instance, so a new result built from the same entry reports again.
     */
    private boolean exposureReported;
    private boolean clickReported;

    protected AdEntryResult(AdInfo adConfig) {
        this.adConfig = adConfig;
    }

    public AdInfo getAdConfig() {
        return adConfig;
    }

    public String getPlacementId() {
        return adConfig.getAdvertId();
    }

    @Override
    public String getAdKey() {
        return adConfig.getAdKey();
    }

    @Override
    public Integer getAdId() {
        return adConfig.getAdId();
    }

    @Override
    public String getAdvertId() {
        return adConfig.getAdvertId();
    }

    @Override
    public String getPrice() {
        return adConfig.getPrice();
    }

    @Override
    public String getAppTag() {
        return adConfig.getAppTag();
    }

    @Override
    public String getAppSign() {
        return adConfig.getAppSign();
    }

    @Override
    public String getExtraJ() {
        return adConfig.getExtraJ();
    }

    /**
     * Sends the entry's exposure tracking list, once.
     */
    public void recordExposure() {
        if (!exposureReported) {
            exposureReported = true;
            // The flag is set even when the list is null, so a later call sends nothing.
            report(adConfig.getSuggestedList());
        }
    }

    /**
     * Sends the entry's click tracking list, once.
     */
    public void recordClick() {
        if (!clickReported) {
            clickReported = true;
            report(adConfig.getCustomList());
        }
    }

    /**
     * Even a null list flushes, which also sends URLs that other results recorded.
     */
    private void report(List<String> urls) {
        if (urls != null) {
            for (String url : urls) {
                // A blank entry becomes null, and reportEvent drops it.
                reportEvent(getValueOrDefault(url, null));
            }
        }
        flushReports();
    }
}
