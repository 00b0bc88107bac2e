package ad.sdk.core.ads.impl.provider

import android.app.Activity
import ads.core.adapter.FullAdapter
import ads.provider.InterstitialProvider

/**
 * Keeps loaded interstitials of adKey as FullScreenAdProvider keeps full-screen ads.
 */
class InterstitialAdProvider(activity: Activity, adKey: String, cacheCount: Int, reuseShown: Boolean) :
    FullScreenAdProvider(activity, adKey, cacheCount, reuseShown) {
    /**
     * Called from the parent's init. It uses only the parent's activity and adKey, which are set
     * by then.
     */
    override fun load(callback: (FullAdapter<*, *>?) -> Unit) =
        InterstitialProvider(activity).loadAd(adKey, callback)
}
