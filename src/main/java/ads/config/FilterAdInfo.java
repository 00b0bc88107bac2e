package ads.config;

import app.download.sdk.resolver.AdResolver;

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
        // compares.
        return (this.adId.hashCode() * 31) + this.resolver.hashCode();
    }

    @Override
    public String toString() {
        return "FilterAdInfo(adId=" + this.adId + ", resolver=" + this.resolver + ")";
    }
}
