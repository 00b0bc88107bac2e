package app.ads.mediation.sdk.kuaishou.formats

import android.app.Activity
import ads.core.adapter.FullAdapter
import ads.core.listener.AdInteractionListener
import app.calralin.loader.KsAdInfo
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsInterstitialAd
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene

/**
 * A Kuaishou interstitial.
 */
class InterstitialLoader(override val adInfo: KsAdInfo, private val context: Activity) :
    FullAdapter<KsAdInfo, KsInterstitialAd> {
    private var interstitialAd: KsInterstitialAd? = null
    private var listener: AdInteractionListener? = null

    override fun getContext(): Activity = context

    /**
     * The listener must be set before loading, or onError and onLoaded reach no one.
     */
    override fun loadAd(result: (Boolean) -> Unit) {
        KsAdSDK.getLoadManager().loadInterstitialAd(KsScene.Builder(adInfo.advertId).build(),
            object : KsLoadManager.InterstitialAdListener {
                override fun onError(code: Int, msg: String) {
                    listener?.onError(code, msg)
                    result(false)
                }

                override fun onInterstitialAdLoad(ads: List<KsInterstitialAd>) {
                    // Only the first ad of the batch is kept. An empty list still calls onLoaded,
                    // then reports false.
                    interstitialAd = ads.firstOrNull()
                    listener?.onLoaded()
                    result(interstitialAd != null)
                }
            })
    }

    override fun setListener(listener: AdInteractionListener) {
        this.listener = listener
    }

    override fun show(activity: Activity) {
        val ad = interstitialAd ?: return
        // The interaction listener is attached at show, not at load. Each show attaches a new one.
        ad.setAdInteractionListener(object : KsInterstitialAd.AdInteractionListener {
            override fun onAdClicked() {
                adInfo.reportCustom()
                listener?.onClick()
            }

            override fun onAdShow() {
                adInfo.reportSuggested()
                listener?.onShow()
            }

            override fun onAdClosed() {
                listener?.onClose()
            }
        })
        ad.showInterstitialAd(activity)
    }

    /**
     * This only drops the reference. Nothing is released on the SDK ad.
     */
    override fun destroy() {
        interstitialAd = null
    }
}
