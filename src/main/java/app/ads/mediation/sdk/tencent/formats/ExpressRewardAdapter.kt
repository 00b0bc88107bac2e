package app.ads.mediation.sdk.tencent.formats

import android.app.Activity
import ads.core.adapter.RewardAdapter
import ads.tencent.model.AdInfo
import adsdk.engine.core.loader.model.listener.RewardAdListener
import com.pelrizo.support.adp.videocache.reflect.GdtRewardReporter
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError

/**
 * A Tencent rewarded video. The listener received is told of its play; exposure hands its
 * material to the store.
 */
class ExpressRewardAdapter(override val adInfo: AdInfo, private val context: Activity) :
    RewardAdapter<AdInfo, RewardVideoAD> {
    private var rewardAd: RewardVideoAD? = null
    private var listener: RewardAdListener? = null

    override fun getContext(): Activity = context

    override fun loadAd(result: (Boolean) -> Unit) {
        // loading makes result fire once, on whichever of caching or an error comes first. Later
        // errors reach only the listener.
        var loading = true
        val adListener = object : RewardVideoADListener {
            // A loaded ad is not yet ready. The load completes only when the video is cached.
            override fun onADLoad() {}

            override fun onVideoCached() {
                if (loading) {
                    loading = false
                    listener?.onLoaded(adInfo)
                    result(true)
                }
            }

            override fun onADShow() {
                listener?.onShow()
            }

            override fun onADExpose() {
                adInfo.recordExposure()
                // This runs on each exposure callback. The reporter gets an empty key when the
                // entry has none.
                rewardAd?.let { GdtRewardReporter(it, adInfo.adKey ?: "").reportShow() }
            }

            override fun onReward(extra: Map<String, Any>?) {
                listener?.onSuccess()
            }

            override fun onADClick() {
                adInfo.recordClick()
                listener?.onVideoBarClick()
            }

            override fun onVideoComplete() {
                listener?.onVideoComplete()
            }

            override fun onADClose() {
                listener?.onClose(adInfo)
            }

            override fun onError(error: AdError?) {
                // A null error is reported as code -1 with an empty message.
                listener?.onError(error?.errorCode ?: -1, error?.errorMsg ?: "")
                if (loading) {
                    loading = false
                    result(false)
                }
            }
        }
        // Each load builds a new SDK object, replacing the previous one.
        rewardAd = RewardVideoAD(context, adInfo.placementId, adListener).also { it.loadAD() }
    }

    override fun receive(param: RewardAdListener) {
        listener = param
    }

    /**
     * This defers to the SDK object's own check. It is false before any load.
     */
    override fun isValid(): Boolean = rewardAd?.isValid() ?: false

    override fun show(activity: Activity) {
        rewardAd?.showAD(activity)
    }

    override fun getNativeAd(): Any? = rewardAd

    override fun destroy() {
        rewardAd = null
    }
}
