package app.ads.mediation.sdk.other.formats

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import ads.core.adapter.SplashAdapter
import app.ads.mediation.sdk.other.data.OtherAdInfo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTSplashAd
import e.e.a.a.a.p.pair.IntPair

/**
 * A Pangle splash shown into the container; the skip action runs when it times out or is skipped.
 */
class OtherSplashAdapter(
    private val container: ViewGroup,
    override val adInfo: OtherAdInfo,
    private val adSize: IntPair,
    private val context: Activity,
    private val skipAction: () -> Unit
) : SplashAdapter<OtherAdInfo, TTSplashAd> {
    private var splashAd: TTSplashAd? = null

    override fun getContext(): Activity = context

    /**
     * result reports only the load. Nothing is shown until show adds the view.
     */
    override fun loadAd(result: (Boolean) -> Unit) {
        val slot = AdSlot.Builder().setCodeId(adInfo.placementId).build()
        TTAdSdk.createAdNative(context).loadSplashAd(slot, object : TTAdNative.SplashAdListener {
            override fun onError(code: Int, msg: String) {
                result(false)
            }

            override fun onSplashAdLoad(ad: TTSplashAd) {
                splashAd = ad
                result(true)
            }
        })
    }

    override fun show() {
        val ad = splashAd ?: return
        ad.setSplashInteractionListener(object : TTSplashAd.AdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {
                adInfo.recordClick()
            }

            override fun onAdShow(view: View, type: Int) {
                adInfo.recordExposure()
            }

            // Skip and timeout both end the splash the same way, through skipAction.
            override fun onAdSkip() {
                skipAction()
            }

            override fun onAdTimeOver() {
                skipAction()
            }
        })
        // Without a loaded ad this does nothing. Each call adds the splash view again.
        container.addView(ad.splashView)
    }

    /**
     * Only the reference is dropped. An added view stays in the container.
     */
    override fun destroy() {
        splashAd = null
    }
}
