package app.ads.kuaishou

import android.app.Activity
import ads.core.adapter.RewardAdapter
import adsdk.engine.core.loader.model.listener.RewardAdListener
import app.calralin.loader.KsAdInfo
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsRewardVideoAd
import com.kwad.sdk.api.KsScene
import com.pelrizo.support.adp.videocache.reflect.KsRewardReporter

/**
 * A Kuaishou rewarded video. The listener received is told of its play; its start hands the
 * material to the store.
 */
class RewardVideoLoader(override val adInfo: KsAdInfo, private val context: Activity) :
    RewardAdapter<KsAdInfo, KsRewardVideoAd> {
    private var rewardAd: KsRewardVideoAd? = null
    private var listener: RewardAdListener? = null

    override fun getContext(): Activity = context

    override fun loadAd(result: (Boolean) -> Unit) {
        KsAdSDK.getLoadManager().loadRewardVideoAd(KsScene.Builder(adInfo.advertId).build(),
            object : KsLoadManager.RewardVideoAdListener {
                override fun onError(code: Int, msg: String) {
                    listener?.onError(code, msg)
                    result(false)
                }

                override fun onRewardVideoAdLoad(ads: List<KsRewardVideoAd>) {
                    // Only the first ad is kept. An empty list reports not ready, though onLoaded
                    // still fires.
                    rewardAd = ads.firstOrNull()
                    listener?.onLoaded(adInfo)
                    result(rewardAd != null)
                }
            })
    }

    override fun receive(param: RewardAdListener) {
        listener = param
    }

    /**
     * false before load and after destroy.
     */
    override fun isValid(): Boolean = rewardAd?.isAdEnable ?: false

    override fun show(activity: Activity) {
        // Calling show before a load does nothing.
        val ad = rewardAd ?: return
        ad.setRewardAdInteractionListener(object : KsRewardVideoAd.RewardAdInteractionListener {
            override fun onAdClicked() {
                adInfo.reportCustom()
                listener?.onVideoBarClick()
            }

            override fun onPageDismiss() {
                listener?.onClose(adInfo)
            }

            override fun onVideoPlayError(code: Int, extra: Int) {
                listener?.onError(code, "play error $extra")
            }

            override fun onVideoPlayEnd() {
                // Only the end of play. The reward itself comes through onRewardVerify.
                listener?.onVideoComplete()
            }

            override fun onVideoPlayStart() {
                adInfo.reportSuggested()
                // A null adKey is passed as "".
                KsRewardReporter(ad, adInfo.adKey ?: "").reportShow()
                listener?.onShow()
            }

            override fun onRewardVerify() {
                // onSuccess marks the verified reward, apart from the end of play.
                listener?.onSuccess()
            }
        })
        ad.showRewardVideoAd(activity)
    }

    /**
     * null before load and after destroy.
     */
    override fun getNativeAd(): Any? = rewardAd

    override fun destroy() {
        // Drops only the ad. The listener stays set.
        rewardAd = null
    }
}
