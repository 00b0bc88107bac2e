package app.ads.kuaishou

import android.app.Activity
import android.view.ViewGroup
import ads.core.adapter.SplashAdapter
import app.calralin.loader.KsAdInfo
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.KsLoadManager
import com.kwad.sdk.api.KsScene
import com.kwad.sdk.api.KsSplashScreenAd
import e.e.a.a.a.p.pair.IntPair

/**
 * A Kuaishou splash shown into the container; the skip action runs when it ends or is skipped.
 */
class SplashLoader(
    private val container: ViewGroup,
    override val adInfo: KsAdInfo,
    private val adSize: IntPair?,
    private val context: Activity,
    private val skipAction: () -> Unit
) : SplashAdapter<KsAdInfo, KsSplashScreenAd> {
    private var splashAd: KsSplashScreenAd? = null

    override fun getContext(): Activity = context

    override fun loadAd(result: (Boolean) -> Unit) {
        KsAdSDK.getLoadManager().loadSplashScreenAd(KsScene.Builder(adInfo.advertId).build(),
            object : KsLoadManager.SplashScreenAdListener {
                override fun onError(code: Int, msg: String) {
                    // Errors reach no listener, only result(false).
                    result(false)
                }

                override fun onSplashScreenAdLoad(ad: KsSplashScreenAd) {
                    splashAd = ad
                    result(true)
                }
            })
    }

    override fun show() {
        // Calling show before a load adds nothing.
        val ad = splashAd ?: return
        container.addView(ad.getView(context, object : KsSplashScreenAd.SplashScreenAdInteractionListener {
            override fun onAdClicked() {
                adInfo.reportCustom()
            }

            override fun onAdShowStart() {
                adInfo.reportSuggested()
            }

            override fun onAdShowEnd() {
                // Both the end and a skip run skipAction.
                skipAction()
            }

            override fun onSkippedAd() {
                skipAction()
            }
        }))
    }

    override fun destroy() {
        // A view already added stays in the container.
        splashAd = null
    }
}
