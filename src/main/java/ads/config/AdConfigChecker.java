/*
 * Answers two kinds of question about ad kinds. The source getters read a list of strings for each
 * kind from the unit config that SdkManager returns from getDownloadType. The is-type checks tell
 * whether a string is that kind's key in either AdSourceType or AdPlacementType. No state is kept,
 * so each call reads the current unit config afresh.
 */
package ads.config;

import app.download.sdk.SdkManager;
import app.download.sdk.model.AdPlacementType;
import app.download.sdk.model.AdSourceType;
import app.download.sdk.model.AdUnitConfig;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class AdConfigChecker {
    public final List<String> getBannerSources() {
        AdUnitConfig download = SdkManager.instance.getDownloadType();
        // With no unit config the caller gets null rather than an empty list, and every other
        // source getter follows the same rule, so callers must check for null.
        if (download == null) {
            return null;
        }
        return download.getBn();
    }

    public final List<String> getSplashSources() {
        AdUnitConfig download = SdkManager.instance.getDownloadType();
        if (download == null) {
            return null;
        }
        return download.getSa();
    }

    public final List<String> getFullSources() {
        AdUnitConfig download = SdkManager.instance.getDownloadType();
        if (download == null) {
            return null;
        }
        return download.getFv();
    }

    public final List<String> getRewardSources() {
        AdUnitConfig download = SdkManager.instance.getDownloadType();
        if (download == null) {
            return null;
        }
        return download.getRv();
    }

    public final List<String> getInterstitialSources() {
        AdUnitConfig download = SdkManager.instance.getDownloadType();
        if (download == null) {
            return null;
        }
        return download.getSs();
    }

    public final List<String> getInfoSources() {
        AdUnitConfig download = SdkManager.instance.getDownloadType();
        if (download == null) {
            return null;
        }
        return download.getXx();
    }

    /**
     * Intrinsics.areEqual accepts nulls, so a null argument gives false unless one of the two keys
     * is itself null. A match against either enum's key is enough, and the other is-type checks
     * work the same way.
     */
    public final boolean isBannerType(String str) {
        return Intrinsics.areEqual(str, AdSourceType.BANNER.getKey()) || Intrinsics.areEqual(str, AdPlacementType.BANNER.getKey());
    }

    public final boolean isSplashType(String str) {
        return Intrinsics.areEqual(str, AdSourceType.SPLASH.getKey()) || Intrinsics.areEqual(str, AdPlacementType.SPLASH.getKey());
    }

    public final boolean isFullType(String str) {
        return Intrinsics.areEqual(str, AdSourceType.FULL.getKey()) || Intrinsics.areEqual(str, AdPlacementType.FULL.getKey());
    }

    public final boolean isInterstitialType(String str) {
        return Intrinsics.areEqual(str, AdSourceType.INTERSTITIAL.getKey()) || Intrinsics.areEqual(str, AdPlacementType.INTERSTITIAL.getKey());
    }

    public final boolean isRewardType(String str) {
        return Intrinsics.areEqual(str, AdSourceType.REWARD.getKey()) || Intrinsics.areEqual(str, AdPlacementType.REWARD.getKey());
    }

    public final boolean isInfoType(String str) {
        return Intrinsics.areEqual(str, AdSourceType.INFO.getKey()) || Intrinsics.areEqual(str, AdPlacementType.INFO.getKey());
    }
}
