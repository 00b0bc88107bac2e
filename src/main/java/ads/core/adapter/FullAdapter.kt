package ads.core.adapter

import android.app.Activity
import ads.core.listener.AdInteractionListener
import app.download.sdk.AdResult

/**
 * An ad that shows over an activity: full-screen and interstitial ads.
 */
interface FullAdapter<A : AdResult, V> : AdAdapter<A, V> {
    /**
     * Set before loadAd, or onLoaded and load errors reach no one.
     */
    fun setListener(listener: AdInteractionListener)

    fun show(activity: Activity)
}
