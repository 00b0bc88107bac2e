/*
 * Builds splash adapters for an ad chain. Each adapter is drawn into the one ViewGroup container,
 * bound to the one Activity and given the same skipAction. wrapAd is the per-result factory.
 * getKey checks the SPLASH placement in the SdkManager config on every call. loadAd and loadAds
 * forward to AdChain.AdChainHelper with this provider as the chain.
 */
package ads.provider;

import android.app.Activity;
import android.view.ViewGroup;

import app.download.sdk.AdResult;
import app.download.sdk.SdkManager;
import ads.core.adapter.SplashAdapter;
import e.e.a.a.a.p.chain.AdChain;
import e.e.a.a.a.p.pair.IntPair;
import app.download.sdk.model.AdUnitConfig;
import app.download.sdk.model.AdPlacementType;
import app.ads.kuaishou.SplashLoader;
import app.calralin.loader.KsAdInfo;
import app.ads.mediation.sdk.other.data.OtherAdInfo;
import app.ads.mediation.sdk.other.formats.OtherSplashAdapter;
import ads.tencent.model.AdInfo;
import app.ads.mediation.sdk.tencent.formats.ExpressSplashAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SplashProvider implements AdChain<SplashAdapter<?, ?>> {
    /**
     * Only the OtherAdInfo path uses this size.
     */
    private final IntPair adSize;
    private final ViewGroup container;
    private final Activity context;
    /**
     * Handed unchanged to every adapter built, so all splash types share one skip handler.
     */
    private final Function0<Unit> skipAction;

    public SplashProvider(ViewGroup container, IntPair adSize, Activity context, Function0<Unit> skipAction) {
        Intrinsics.checkNotNullParameter(container, "container");
        Intrinsics.checkNotNullParameter(adSize, "adSize");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(skipAction, "skipAction");
        this.container = container;
        this.adSize = adSize;
        this.context = context;
        this.skipAction = skipAction;
    }

    @Override
    public SplashAdapter<?, ?> wrapAd(AdResult data) {
        Intrinsics.checkNotNullParameter(data, "data");
        if (data instanceof AdInfo) {
            return new ExpressSplashAdapter(this.container, (AdInfo) data, null, getContext(), this.skipAction);
        }
        if (data instanceof KsAdInfo) {
            return new SplashLoader(this.container, (KsAdInfo) data, null, getContext(), this.skipAction);
        }
        if (data instanceof OtherAdInfo) {
            return new OtherSplashAdapter(this.container, (OtherAdInfo) data, this.adSize, getContext(), this.skipAction);
        }
        return null;
    }

    // The key is only returned when the current config lists this placement.
    @Override
    public String getKey() {
        // Looked up afresh each call; a null config or a missing getBd list gives a null key.
        AdUnitConfig downloadType = SdkManager.instance.getDownloadType();
        List<String> placements = downloadType == null ? null : downloadType.getBd();
        AdPlacementType adPlacementType = AdPlacementType.SPLASH;
        if (placements != null && placements.contains(adPlacementType.getKey())) {
            return adPlacementType.getKey();
        }
        return null;
    }

    @Override
    public Activity getContext() {
        return this.context;
    }

    public void loadAd(String key, Function1<? super SplashAdapter<?, ?>, Unit> callback) {
        AdChain.AdChainHelper.loadAdByKey(this, key, callback);
    }

    @Override
    public void loadAds(List<AdResult> list, Function1<? super SplashAdapter<?, ?>, Unit> callback) {
        // The callback is checked before delegating; the list is not.
        Intrinsics.checkNotNullParameter(callback, "callback");
        AdChain.AdChainHelper.loadBidAds(this, list, callback);
    }
}
