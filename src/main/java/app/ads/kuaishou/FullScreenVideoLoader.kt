package app.ads.kuaishou

import android.app.Activity
import ads.core.AdFormType
import ads.core.AdSourceType
import ads.core.adapter.FullAdapter
import ads.core.listener.AdInteractionListener
import app.calralin.loader.KsAdInfo
import app.calralin.wrapper.KsFullScreenAdWrapper
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene

/**
 * A Kuaishou full-screen video; its start hands the material to the store.
 */
class FullScreenVideoLoader(override val adInfo: KsAdInfo, private val context: Activity) :
    FullAdapter<KsAdInfo, KsFullScreenVideoAd> {
    private var fullScreenAd: KsFullScreenVideoAd? = null
    private var listener: AdInteractionListener? = null

    override fun getContext(): Activity = context

    override fun loadAd(result: (Boolean) -> Unit) {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(KsScene.Builder(adInfo.advertId).build(),
            object : KsLoadManager.FullScreenVideoAdListener {
                override fun onError(code: Int, msg: String) {
                    // The listener hears the error before result lets the caller move on.
                    listener?.onError(code, msg)
                    result(false)
                }

                override fun onFullScreenVideoAdLoad(ads: List<KsFullScreenVideoAd>) {
                    // Only the first ad is kept. An empty list reports not ready.
                    fullScreenAd = ads.firstOrNull()
                    // Fires even when the list was empty.
                    listener?.onLoaded()
                    result(fullScreenAd != null)
                }
            })
    }

    override fun setListener(listener: AdInteractionListener) {
        this.listener = listener
    }

    /**
     * false before load and after destroy. Otherwise the SDK's isAdEnable decides.
     */
    override fun isValid(): Boolean = fullScreenAd?.isAdEnable ?: false

    override fun show(activity: Activity) {
        // Calling show before a load does nothing.
        val ad = fullScreenAd ?: return
        ad.setFullScreenVideoAdInteractionListener(object : KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {
            override fun onAdClicked() {
                adInfo.reportCustom()
                listener?.onClick()
            }

            override fun onPageDismiss() {
                listener?.onClose()
            }

            override fun onVideoPlayError(code: Int, extra: Int) {
                listener?.onError(code, "play error $extra")
            }

            override fun onVideoPlayEnd() {}

            override fun onVideoPlayStart() {
                adInfo.reportSuggested()
                // The material goes to the store when play starts, not at load.
                KsFullScreenAdWrapper(ad, adInfo.adId.toString(), AdFormType.FULL, AdSourceType.KS).reportShow()
                listener?.onShow()
            }

            override fun onSkippedVideo() {}
        })
        ad.showFullScreenVideoAd(activity)
    }

    override fun destroy() {
        // Drops only the ad. The listener stays set.
        fullScreenAd = null
    }
}
