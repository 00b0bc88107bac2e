package app.ads.mediation.sdk.other.data;

import app.ads.sdk.mediation.core.config.info.AdEntryResult;
import app.ads.sdk.mediation.core.config.info.AdInfo;

/**
 * A Pangle ad of the config.
 */
public final class OtherAdInfo extends AdEntryResult {
    public OtherAdInfo(AdInfo adConfig) {
        super(adConfig);
    }

    @Override
    public String getSdkTag() {
        // The tag this network's results report as sdkTag. It is separate from the entry's appTag.
        return "tt";
    }
}
