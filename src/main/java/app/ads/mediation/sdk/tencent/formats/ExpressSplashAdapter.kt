package app.ads.mediation.sdk.tencent.formats

import android.app.Activity
import android.view.ViewGroup
import ads.core.AdFormType
import ads.core.adapter.SplashAdapter
import ads.tencent.model.AdInfo
import ads.tencent.report.GdtAdReader
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import e.e.a.a.a.p.pair.IntPair

/**
 * A Tencent splash shown into the container; the skip action runs when it ends.
 */
class ExpressSplashAdapter(
    private val container: ViewGroup,
    override val adInfo: AdInfo,
    private val adSize: IntPair?,
    private val context: Activity,
    private val skipAction: () -> Unit
) : SplashAdapter<AdInfo, SplashAD> {
    private var splashAd: SplashAD? = null

    override fun getContext(): Activity = context

    override fun loadAd(result: (Boolean) -> Unit) {
        val adListener = object : SplashADListener {
            // The ad was fetched with fetchAdOnly, so loaded means fetched. It appears only when
            // show calls showAd.
            override fun onADLoaded(expireTimestamp: Long) {
                result(true)
            }

            override fun onNoAD(error: AdError?) {
                result(false)
            }

            override fun onADPresent() {}

            override fun onADExposure() {
                adInfo.recordExposure()
                // The show report carries the entry's adId and the splash format.
                GdtAdReader(splashAd, adInfo.adId, AdFormType.SPLASH).reportShow()
            }

            override fun onADClicked() {
                adInfo.recordClick()
            }

            override fun onADTick(millisUntilFinished: Long) {}

            // Any dismissal ends the splash through skipAction.
            override fun onADDismissed() {
                skipAction()
            }
        }
        splashAd = SplashAD(context, adInfo.placementId, adListener).also { it.fetchAdOnly() }
    }

    override fun show() {
        splashAd?.showAd(container)
    }

    /**
     * Only the reference is dropped.
     */
    override fun destroy() {
        splashAd = null
    }
}
