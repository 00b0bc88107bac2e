package app.ads.mediation.sdk.other.formats

import android.app.Activity
import ads.core.AdProvider
import ads.core.adapter.RewardAdapter
import adsdk.engine.core.loader.model.listener.RewardAdListener
import app.ads.mediation.sdk.other.data.OtherAdInfo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.pelrizo.support.adp.videocache.reflect.RewardAdWrapper

/**
 * A Pangle rewarded video, shown once. The listener received is told of its play; its exposure
 * hands the wrapper to the material store.
 */
class OtherRewardAdapter(override val adInfo: OtherAdInfo, private val context: Activity) :
    RewardAdapter<OtherAdInfo, TTRewardVideoAd> {
    private var rewardAd: TTRewardVideoAd? = null
    private var listener: RewardAdListener? = null
    /**
     * Set at show and cleared by each new load, so a shown ad stops being valid until reloaded.
     */
    private var shown = false

    override fun getContext(): Activity = context

    override fun loadAd(result: (Boolean) -> Unit) {
        val slot = AdSlot.Builder().setCodeId(adInfo.placementId).build()
        TTAdSdk.createAdNative(context).loadRewardVideoAd(slot, object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, msg: String) {
                listener?.onError(code, msg)
                result(false)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                rewardAd = ad
                shown = false
                listener?.onLoaded(adInfo)
                result(true)
            }
        })
    }

    /**
     * Set this before loading, or onError and onLoaded are missed.
     */
    override fun receive(param: RewardAdListener) {
        listener = param
    }

    override fun isValid(): Boolean = rewardAd != null && !shown

    override fun show(activity: Activity) {
        val ad = rewardAd ?: return
        // Marked before the SDK call, so isValid is already false while the video plays.
        shown = true
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                adInfo.recordExposure()
                // This runs on every onAdShow, although the tracking list is sent only once. The
                // wrapper gets an empty key when the entry has none.
                AdProvider.AdProviderKt.saveAdInfo(RewardAdWrapper(ad, adInfo.adKey ?: ""))
                listener?.onShow()
            }

            override fun onAdVideoBarClick() {
                adInfo.recordClick()
                listener?.onVideoBarClick()
            }

            override fun onAdClose() {
                listener?.onClose(adInfo)
            }

            override fun onVideoComplete() {
                listener?.onVideoComplete()
            }

            override fun onVideoError() {
                // The SDK gives no code here, so -1 is reported.
                listener?.onError(-1, "video error")
            }

            override fun onRewardVerify(verified: Boolean, amount: Int, name: String) {
                // Only a verified reward reaches onSuccess. The amount and name are not passed on.
                if (verified) listener?.onSuccess()
            }

            override fun onSkippedVideo() {
                listener?.onSkippedVideo()
            }
        })
        ad.showRewardVideoAd(activity)
    }

    override fun getNativeAd(): Any? = rewardAd

    override fun destroy() {
        rewardAd = null
    }
}
