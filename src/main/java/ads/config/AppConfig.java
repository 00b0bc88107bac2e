/*
 * Wraps one AppConfigData, possibly null, in an immutable value object whose equality, hash code
 * and text form come from the wrapped data alone.
 */
package ads.config;

import app.download.sdk.model.AppConfigData;

import kotlin.jvm.internal.Intrinsics;

public final class AppConfig {
    private final AppConfigData config;

    public AppConfig(AppConfigData appConfigData) {
        this.config = appConfigData;
    }

    public final AppConfigData getConfig() {
        return config;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AppConfig)) {
            return false;
        }
        return Intrinsics.areEqual(this.config, ((AppConfig) obj).config);
    }

    @Override
    public int hashCode() {
        AppConfigData appConfigData = this.config;
        // Null data hashes as 0, which agrees with equals, where two null configs compare equal.
        return appConfigData == null ? 0 : appConfigData.hashCode();
    }

    @Override
    public String toString() {
        return "AppConfig(config=" + this.config + ")";
    }
}
