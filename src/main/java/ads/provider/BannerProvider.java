/*
 * Turns loaded ad results into banner adapters for an ad chain. Every adapter gets the same
 * IntPair size and the same Activity. The chain helper relies on wrapAd to build one adapter per
 * result. getKey checks the banner placement against the SdkManager config each time it is called.
 * loadAd and loadAds only forward to AdChain.AdChainHelper, passing this provider as the chain.
 */
package ads.provider;

import android.app.Activity;

import app.download.sdk.AdResult;
import app.download.sdk.SdkManager;
import ads.core.adapter.AdAdapter;
import e.e.a.a.a.p.chain.AdChain;
import e.e.a.a.a.p.pair.IntPair;
import app.download.sdk.model.AdUnitConfig;
import app.download.sdk.model.AdPlacementType;
import app.ads.mediation.sdk.other.data.OtherAdInfo;
import app.ads.mediation.sdk.other.formats.OtherBannerAdapter;
import ads.tencent.model.AdInfo;
import ads.tencent.formats.BannerAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class BannerProvider implements AdChain<AdAdapter<?, ?>> {
    /**
     * Shared size handed to every banner adapter this provider creates.
     */
    private final IntPair adSize;
    private final Activity context;

    public BannerProvider(IntPair adSize, Activity context) {
        Intrinsics.checkNotNullParameter(adSize, "adSize");
        Intrinsics.checkNotNullParameter(context, "context");
        this.adSize = adSize;
        this.context = context;
    }

    @Override
    public AdAdapter<?, ?> wrapAd(AdResult data) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (data instanceof AdInfo) {
            return new BannerAdapter((AdInfo) data, this.adSize, getContext());
        }
        if (data instanceof OtherAdInfo) {
            return new OtherBannerAdapter((OtherAdInfo) data, this.adSize, getContext());
        }
        return null;
    }

    // The key is only returned when the current config lists this placement.
    @Override
    public String getKey() {
        // The config is read fresh on each call, so a config change shows up on the next call. A
        // missing config or a missing getBd list gives null.
        AdUnitConfig downloadType = SdkManager.instance.getDownloadType();
        List<String> placements = downloadType == null ? null : downloadType.getBd();
        AdPlacementType adPlacementType = AdPlacementType.BANNER;
        if (placements != null && placements.contains(adPlacementType.getKey())) {
            return adPlacementType.getKey();
        }
        return null;
    }

    @Override
    public Activity getContext() {
        return this.context;
    }

    public void loadAd(String key, Function1<? super AdAdapter<?, ?>, Unit> callback) {
        // Key and callback go to the helper without a null check here.
        AdChain.AdChainHelper.loadAdByKey(this, key, callback);
    }

    @Override
    public void loadAds(List<AdResult> list, Function1<? super AdAdapter<?, ?>, Unit> callback) {
        // Only the callback is checked; the result list reaches loadBidAds as given and may be
        // null.
        Intrinsics.checkNotNullParameter(callback, "callback");
        AdChain.AdChainHelper.loadBidAds(this, list, callback);
    }
}
