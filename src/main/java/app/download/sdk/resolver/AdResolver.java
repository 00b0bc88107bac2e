package app.download.sdk.resolver;

import app.ads.sdk.mediation.core.config.info.AdInfo;
import app.download.sdk.AdResult;

/**
 * Makes a network's ad result from a config entry, or null for an entry it does not serve.
 */
public interface AdResolver {
    /**
     * Null means skip, and AdFetcher then tries the next resolver for the entry.
     */
    AdResult resolve(AdInfo entry);
}
