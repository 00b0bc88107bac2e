/*
 * Wraps one AdConfigData, which may be null, as a value object whose equality, hash code and text
 * form come from the wrapped data alone.
 */
package ads.config;

import app.download.sdk.model.AdConfigData;

import kotlin.jvm.internal.Intrinsics;

public final class AdConfig {
    private AdConfigData config;

    public AdConfig(AdConfigData config) {
        this.config = config;
    }

    public final AdConfigData getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return "AdConfig(config=" + this.config + ")";
    }

    @Override
    public int hashCode() {
        AdConfigData adConfigData = this.config;
        // A null config hashes as 0, which agrees with equals, where two wrappers of null compare
        // equal.
        if (adConfigData == null) {
            return 0;
        }
        return adConfigData.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof AdConfig)) {
            return false;
        }
        AdConfig item = (AdConfig) other;
        return Intrinsics.areEqual(this.config, item.config);
    }
}
