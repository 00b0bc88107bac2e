package ads.config;

import app.download.sdk.resolver.AdResolver;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

/**
 * Pairs an ad id with a resolver class. Two entries are equal only when both the id and the
 * resolver class match.
 */
public final class FilterAdInfo {
    private String adId;
    private Class<? extends AdResolver> resolver;

    public final String getAdId() {
        return this.adId;
    }

    public final Class<? extends AdResolver> getResolver() {
        return this.resolver;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FilterAdInfo)) {
            return false;
        }
        FilterAdInfo adInfo = (FilterAdInfo) obj;
        if (!Intrinsics.areEqual(this.adId, adInfo.adId))
            return false;
        return Intrinsics.areEqual(this.resolver, adInfo.resolver);
    }

    @Override
    public int hashCode() {
        // Mixes the two fields as id hash times 31 plus resolver hash, the same fields equals
        // compares; a null field hashes as 0, as equals accepts nulls.
        return (Objects.hashCode(this.adId) * 31) + Objects.hashCode(this.resolver);
    }

    @Override
    public String toString() {
        return "FilterAdInfo(adId=" + this.adId + ", resolver=" + this.resolver + ")";
    }
}
