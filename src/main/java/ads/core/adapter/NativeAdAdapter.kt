package ads.core.adapter

import android.view.View
import app.download.sdk.AdResult

/**
 * An ad that shows as a view: native and banner ads.
 */
interface NativeAdAdapter<A : AdResult, V> : AdAdapter<A, V> {
    /**
     * May return a placeholder before the ad loads, as InfoLoader does.
     */
    fun getAdView(): View
}
