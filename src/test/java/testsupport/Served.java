package testsupport;

import app.ads.sdk.mediation.core.config.info.AdInfo;
import app.download.sdk.SdkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad entries the backend stand-in's config serves.
 */
public final class Served {
    private Served() {
    }

    /**
     * The entries of the network tag under adKey, in the config's order; the first has a blank
     * placement, for which the network serves no ad.
     */
    public static List<AdInfo> entries(String adKey, String tag) {
        // The config is read right below, so this waits up to five seconds for it to load.
        Backend.await("config", () -> SdkManager.instance.getFetcher().isConfigLoaded());
        List<AdInfo> found = new ArrayList<>();
        // Entries keep the config's order; a tag with no entries gives an empty list.
        for (AdInfo entry : SdkManager.instance.getFetcher().getAdConfig().getConfig().getAds().get(adKey)) {
            if (tag.equals(entry.getAppTag())) {
                found.add(entry);
            }
        }
        return found;
    }
}
