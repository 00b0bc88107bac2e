/*
 * Builds NativeAdAdapter instances for an ad chain from loaded results, each sized by the same
 * IntPair. Unlike the Activity-bound providers, it holds a plain Context, so it can be built with
 * any Context, not only an Activity. getKey gates on the INFO placement in the current SdkManager
 * config. The two load methods forward to AdChain.AdChainHelper with this provider as the chain.
 */
package ads.provider;

import android.content.Context;

import app.download.sdk.AdResult;
import app.download.sdk.SdkManager;
import ads.core.adapter.NativeAdAdapter;
import e.e.a.a.a.p.chain.AdChain;
import e.e.a.a.a.p.pair.IntPair;
import app.download.sdk.model.AdUnitConfig;
import app.download.sdk.model.AdPlacementType;
import app.ads.mediation.sdk.kuaishou.formats.InfoLoader;
import app.calralin.loader.KsAdInfo;
import app.ads.mediation.sdk.other.data.OtherAdInfo;
import app.ads.mediation.sdk.other.formats.OtherNativeAdapter;
import ads.tencent.model.AdInfo;
import ads.tencent.formats.NativeAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class InfoProvider implements AdChain<NativeAdAdapter<?, ?>> {
    private final IntPair adSize;

    /**
     * Passed to every adapter through getContext, which returns it unchanged.
     */
    private final Context context;

    public InfoProvider(IntPair adSize, Context context) {
        Intrinsics.checkNotNullParameter(adSize, "adSize");
        Intrinsics.checkNotNullParameter(context, "context");
        this.adSize = adSize;
        this.context = context;
    }

    @Override
    public NativeAdAdapter<?, ?> wrapAd(AdResult data) {
        Intrinsics.checkNotNullParameter(data, "data");
        return data instanceof AdInfo ? new NativeAdapter((AdInfo) data, this.adSize, getContext()) : data instanceof KsAdInfo ? new InfoLoader((KsAdInfo) data, this.adSize, getContext()) : data instanceof OtherAdInfo ? new OtherNativeAdapter((OtherAdInfo) data, this.adSize, getContext()) : null;
    }

    // The key is only returned when the current config lists this placement.
    @Override
    public String getKey() {
        // Read fresh on each call; a null config or a missing getBd list gives a null key.
        AdUnitConfig downloadType = SdkManager.instance.getDownloadType();
        List<String> placements = downloadType == null ? null : downloadType.getBd();
        AdPlacementType adPlacementType = AdPlacementType.INFO;
        if (placements != null && placements.contains(adPlacementType.getKey())) {
            return adPlacementType.getKey();
        }
        return null;
    }

    @Override
    public Context getContext() {
        return this.context;
    }

    /**
     * Neither key nor callback is null-checked here, unlike in loadAds.
     */
    public void loadAd(String key, Function1<? super NativeAdAdapter<?, ?>, Unit> callback) {
        AdChain.AdChainHelper.loadAdByKey(this, key, callback);
    }

    @Override
    public void loadAds(List<AdResult> list, Function1<? super NativeAdAdapter<?, ?>, Unit> callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        AdChain.AdChainHelper.loadBidAds(this, list, callback);
    }
}
