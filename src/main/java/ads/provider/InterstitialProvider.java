/*
 * Builds interstitial adapters for an ad chain from loaded results, all bound to one Activity and
 * taking no size. wrapAd is the per-result factory. getKey reports the INTERSTITIAL key only while
 * the SdkManager config lists that placement, and it checks again on every call. loadAd and
 * loadAds forward to AdChain.AdChainHelper with this provider as the chain.
 */
package ads.provider;

import android.app.Activity;

import app.download.sdk.AdResult;
import app.download.sdk.SdkManager;
import ads.core.adapter.FullAdapter;
import ads.tencent.formats.InterstitialAdapter;
import e.e.a.a.a.p.chain.AdChain;
import app.download.sdk.model.AdUnitConfig;
import app.download.sdk.model.AdPlacementType;
import app.ads.mediation.sdk.kuaishou.formats.InterstitialLoader;
import app.calralin.loader.KsAdInfo;
import app.ads.mediation.sdk.other.data.OtherAdInfo;
import app.ads.mediation.sdk.other.formats.OtherInterstitialAdapter;
import ads.tencent.model.AdInfo;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class InterstitialProvider implements AdChain<FullAdapter<?, ?>> {
    private final Activity context;

    public InterstitialProvider(Activity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public FullAdapter<?, ?> wrapAd(AdResult data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return data instanceof AdInfo ? new InterstitialAdapter((AdInfo) data, getContext()) : data instanceof KsAdInfo ? new InterstitialLoader((KsAdInfo) data, getContext()) : data instanceof OtherAdInfo ? new OtherInterstitialAdapter((OtherAdInfo) data, getContext()) : null;
    }

    // The key is only returned when the current config lists this placement.
    @Override
    public String getKey() {
        // The config is not cached here, so a null config or a missing getBd list yields a null
        // key at that moment.
        AdUnitConfig downloadType = SdkManager.instance.getDownloadType();
        List<String> placements = downloadType == null ? null : downloadType.getBd();
        AdPlacementType adPlacementType = AdPlacementType.INTERSTITIAL;
        if (placements != null && placements.contains(adPlacementType.getKey())) {
            return adPlacementType.getKey();
        }
        return null;
    }

    @Override
    public Activity getContext() {
        return this.context;
    }

    public void loadAd(String key, Function1<? super FullAdapter<?, ?>, Unit> callback) {
        AdChain.AdChainHelper.loadAdByKey(this, key, callback);
    }

    @Override
    public void loadAds(List<AdResult> list, Function1<? super FullAdapter<?, ?>, Unit> callback) {
        // Only the callback is checked; the list goes to loadBidAds unchanged.
        Intrinsics.checkNotNullParameter(callback, "callback");
        AdChain.AdChainHelper.loadBidAds(this, list, callback);
    }
}
