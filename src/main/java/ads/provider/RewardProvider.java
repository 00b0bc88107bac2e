/*
 * Builds reward adapters for an ad chain, all bound to one Activity. Unlike the other providers,
 * the key is not computed in getKey. checkRewardKey must run first to copy the REWARD placement
 * key into rewardKey, and getKey then returns that stored value. Loading is forwarded to
 * AdChain.AdChainHelper with this provider as the chain.
 */
package ads.provider;

import android.app.Activity;

import app.download.sdk.AdResult;
import app.download.sdk.SdkManager;
import ads.core.adapter.RewardAdapter;
import e.e.a.a.a.p.chain.AdChain;
import app.download.sdk.model.AdUnitConfig;
import app.download.sdk.model.AdPlacementType;
import app.ads.kuaishou.RewardVideoLoader;
import app.calralin.loader.KsAdInfo;
import app.ads.mediation.sdk.other.data.OtherAdInfo;
import app.ads.mediation.sdk.other.formats.OtherRewardAdapter;
import ads.tencent.model.AdInfo;
import app.ads.mediation.sdk.tencent.formats.ExpressRewardAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RewardProvider implements AdChain<RewardAdapter<?, ?>> {
    private final Activity context;
    /**
     * Null until checkRewardKey finds REWARD in the config. Nothing in this class clears it, so
     * once set it stays set even if a later config drops the placement.
     */
    private String rewardKey;

    public RewardProvider(Activity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public RewardAdapter<?, ?> wrapAd(AdResult data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return data instanceof AdInfo ? new ExpressRewardAdapter((AdInfo) data, getContext()) : data instanceof KsAdInfo ? new RewardVideoLoader((KsAdInfo) data, getContext()) : data instanceof OtherAdInfo ? new OtherRewardAdapter((OtherAdInfo) data, getContext()) : null;
    }

    // Stores the key only when the current config lists the reward placement.
    public final void checkRewardKey() {
        // When the config is null or lacks the placement, rewardKey keeps whatever value it
        // already had; it is not reset to null.
        AdUnitConfig downloadType = SdkManager.instance.getDownloadType();
        List<String> placements = downloadType == null ? null : downloadType.getBd();
        AdPlacementType adPlacementType = AdPlacementType.REWARD;
        if (placements != null && placements.contains(adPlacementType.getKey())) {
            this.rewardKey = adPlacementType.getKey();
        }
    }

    @Override
    public String getKey() {
        // Returns null if checkRewardKey has not run or has not matched yet, so a key lookup
        // before that call sees no reward key.
        return this.rewardKey;
    }

    @Override
    public Activity getContext() {
        return this.context;
    }

    public void loadAd(String key, Function1<? super RewardAdapter<?, ?>, Unit> callback) {
        // Key and callback go to the helper unchecked.
        AdChain.AdChainHelper.loadAdByKey(this, key, callback);
    }

    @Override
    public void loadAds(List<AdResult> list, Function1<? super RewardAdapter<?, ?>, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        AdChain.AdChainHelper.loadBidAds(this, list, callback);
    }
}
