package app.ads.mediation.sdk.other.formats

import android.app.Activity
import app.ads.mediation.sdk.other.data.OtherAdInfo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import e.e.a.a.a.p.pair.IntPair

/**
 * A Pangle express banner; it loads and shows as the feed ad does.
 */
class OtherBannerAdapter(adInfo: OtherAdInfo, adSize: IntPair, context: Activity) :
    OtherNativeAdapter(adInfo, adSize, context) {
    /**
     * Only the load call differs from the feed ad. The render-based result and the tracking lists
     * are inherited.
     */
    override fun request(adNative: TTAdNative, slot: AdSlot, listener: TTAdNative.NativeExpressAdListener) =
        adNative.loadBannerExpressAd(slot, listener)
}
