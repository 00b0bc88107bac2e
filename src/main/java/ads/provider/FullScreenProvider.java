/*
 * Builds full-screen adapters for an ad chain from loaded results, all bound to one Activity. The
 * chain uses wrapAd as its factory. getKey reports the FULL placement key only while the
 * SdkManager config lists it, and it rechecks the config on every call. Loading is forwarded to
 * AdChain.AdChainHelper, with this provider as the chain.
 */
package ads.provider;

import android.app.Activity;

import app.download.sdk.AdResult;
import app.download.sdk.SdkManager;
import ads.core.adapter.FullAdapter;
import e.e.a.a.a.p.chain.AdChain;
import app.download.sdk.model.AdUnitConfig;
import app.download.sdk.model.AdPlacementType;
import app.ads.kuaishou.FullScreenVideoLoader;
import app.calralin.loader.KsAdInfo;
import app.ads.mediation.sdk.other.data.OtherAdInfo;
import app.ads.mediation.sdk.other.formats.OtherFullScreenAdapter;
import ads.tencent.model.AdInfo;
import ads.tencent.formats.InterstitialAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class FullScreenProvider implements AdChain<FullAdapter<?, ?>> {
    private final Activity context;

    public FullScreenProvider(Activity context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    @Override
    public FullAdapter<?, ?> wrapAd(AdResult data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return data instanceof AdInfo ? new InterstitialAdapter((AdInfo) data, getContext()) : data instanceof KsAdInfo ? new FullScreenVideoLoader((KsAdInfo) data, getContext()) : data instanceof OtherAdInfo ? new OtherFullScreenAdapter((OtherAdInfo) data, getContext()) : null;
    }

    // The key is only returned when the current config lists this placement.
    @Override
    public String getKey() {
        // Config is looked up on every call, not cached, so a null config or a missing getBd list
        // makes the key null at that moment.
        AdUnitConfig downloadType = SdkManager.instance.getDownloadType();
        List<String> placements = downloadType == null ? null : downloadType.getBd();
        AdPlacementType adPlacementType = AdPlacementType.FULL;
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
        // The callback is checked before delegating, but the list is passed on as given.
        Intrinsics.checkNotNullParameter(callback, "callback");
        AdChain.AdChainHelper.loadBidAds(this, list, callback);
    }
}
