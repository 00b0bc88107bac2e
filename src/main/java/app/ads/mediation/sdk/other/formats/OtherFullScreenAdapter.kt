package app.ads.mediation.sdk.other.formats

import android.app.Activity
import ads.core.adapter.FullAdapter
import ads.core.listener.AdInteractionListener
import app.ads.mediation.sdk.other.data.OtherAdInfo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd

/**
 * A Pangle full-screen video; its exposure and clicks send the ad result's tracking lists.
 */
open class OtherFullScreenAdapter(override val adInfo: OtherAdInfo, private val context: Activity) :
    FullAdapter<OtherAdInfo, TTFullScreenVideoAd> {
    private var fullScreenAd: TTFullScreenVideoAd? = null
    private var listener: AdInteractionListener? = null

    override fun getContext(): Activity = context

    /**
     * Set the listener before loading to hear onError and onLoaded.
     */
    override fun loadAd(result: (Boolean) -> Unit) {
        val slot = AdSlot.Builder().setCodeId(adInfo.placementId).build()
        TTAdSdk.createAdNative(context).loadFullScreenVideoAd(slot, object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, msg: String) {
                listener?.onError(code, msg)
                result(false)
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                fullScreenAd = ad
                listener?.onLoaded()
                result(true)
            }
        })
    }

    override fun setListener(listener: AdInteractionListener) {
        this.listener = listener
    }

    override fun show(activity: Activity) {
        val ad = fullScreenAd ?: return
        // AdEntryResult sends each tracking list at most once, even if the SDK repeats onAdShow or
        // the bar click.
        ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdShow() {
                adInfo.recordExposure()
                listener?.onShow()
            }

            override fun onAdVideoBarClick() {
                adInfo.recordClick()
                listener?.onClick()
            }

            override fun onAdClose() {
                listener?.onClose()
            }

            override fun onVideoComplete() {}

            override fun onSkippedVideo() {}
        })
        // Cleared before the SDK call, so isValid turns false and a second show returns early. The
        // local ad is what gets shown.
        fullScreenAd = null
        ad.showFullScreenVideoAd(activity)
    }

    /**
     * True only between a successful load and the next show or destroy.
     */
    override fun isValid(): Boolean = fullScreenAd != null

    override fun destroy() {
        fullScreenAd = null
    }
}
