package app.ads.mediation.sdk.other.formats

import android.content.Context
import android.view.View
import ads.core.adapter.NativeAdAdapter
import app.ads.mediation.sdk.other.data.OtherAdInfo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import e.e.a.a.a.p.pair.IntPair

/**
 * A Pangle express feed ad: ready once rendered; its exposure and clicks send the ad result's
 * tracking lists.
 */
open class OtherNativeAdapter(override val adInfo: OtherAdInfo, private val adSize: IntPair, private val context: Context) :
    NativeAdAdapter<OtherAdInfo, TTNativeExpressAd> {
    private var expressAd: TTNativeExpressAd? = null

    override fun getContext(): Context = context

    /**
     * Subclasses replace only this call. The slot, listener and rendering stay shared.
     */
    protected open fun request(adNative: TTAdNative, slot: AdSlot, listener: TTAdNative.NativeExpressAdListener) =
        adNative.loadNativeExpressAd(slot, listener)

    override fun loadAd(result: (Boolean) -> Unit) {
        val slot = AdSlot.Builder().setCodeId(adInfo.placementId).build()
        // This format has no interaction listener. Only the tracking lists record its events.
        request(TTAdSdk.createAdNative(context), slot, object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, msg: String) {
                result(false)
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // Only the first ad is kept. An empty batch reports false and keeps no ad.
                val ad = ads.firstOrNull() ?: return result(false)
                expressAd = ad
                ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                    override fun onAdClicked(view: View, type: Int) {
                        adInfo.recordClick()
                    }

                    override fun onAdShow(view: View, type: Int) {
                        adInfo.recordExposure()
                    }

                    override fun onRenderFail(view: View, msg: String, code: Int) {
                        result(false)
                    }

                    // Success is reported on render, not on load. An ad that loads but fails to
                    // render counts as a failure.
                    override fun onRenderSuccess(view: View, width: Float, height: Float) {
                        result(true)
                    }
                })
                // Rendering starts only after the listener is attached, so the render outcome
                // reaches result.
                ad.render()
            }
        })
    }

    override fun getValue(): TTNativeExpressAd? = expressAd

    /**
     * An empty view until an ad is rendered.
     */
    override fun getAdView(): View = expressAd?.expressAdView ?: View(context)

    /**
     * Releases the SDK ad before dropping it. getAdView then falls back to an empty view.
     */
    override fun destroy() {
        expressAd?.destroy()
        expressAd = null
    }
}
