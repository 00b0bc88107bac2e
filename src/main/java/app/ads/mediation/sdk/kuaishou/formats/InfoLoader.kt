package app.ads.mediation.sdk.kuaishou.formats

import android.content.Context
import android.view.View
import ads.core.AdFormType
import ads.core.AdSourceType
import ads.core.adapter.NativeAdAdapter
import app.calralin.loader.KsAdInfo
import app.calralin.wrapper.NativeAdWrapper
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsNativeAd
import com.kwad.sdk.api.KsScene
import e.e.a.a.a.p.pair.IntPair

/**
 * A Kuaishou feed ad; its view, once shown, hands the material to the store.
 */
class InfoLoader(override val adInfo: KsAdInfo, private val adSize: IntPair, private val context: Context) :
    NativeAdAdapter<KsAdInfo, KsNativeAd> {
    private var nativeAd: KsNativeAd? = null
    private var adView: View? = null

    override fun getContext(): Context = context

    override fun loadAd(result: (Boolean) -> Unit) {
        KsAdSDK.getLoadManager().loadNativeAd(KsScene.Builder(adInfo.advertId).build(),
            object : KsLoadManager.NativeAdListener {
                override fun onError(code: Int, msg: String) {
                    result(false)
                }

                override fun onNativeAdLoad(ads: List<KsNativeAd>) {
                    // Only the first ad is kept. With an empty list, both the ad and its view stay
                    // null.
                    val ad = ads.firstOrNull()
                    nativeAd = ad
                    // Bound at load, before the feed view is built, so the view's show and click
                    // reports go through it.
                    ad?.setAdInteractionListener(object : KsNativeAd.AdInteractionListener {
                        override fun onAdClicked() {
                            adInfo.reportCustom()
                        }

                        override fun onAdShow() {
                            adInfo.reportSuggested()
                            NativeAdWrapper(ad, adInfo.adId.toString(), AdFormType.INFO, AdSourceType.KS).reportShow()
                        }
                    })
                    // Built once per load, with the adapter's context.
                    adView = ad?.getFeedView(context)
                    result(ad != null)
                }
            })
    }

    override fun getValue(): KsNativeAd? = nativeAd

    /**
     * An empty view until an ad is loaded.
     */
    override fun getAdView(): View = adView ?: View(context)

    override fun destroy() {
        nativeAd = null
        // A view already handed out stays wherever the caller put it.
        adView = null
    }
}
