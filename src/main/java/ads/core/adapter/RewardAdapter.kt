package ads.core.adapter

import android.app.Activity
import adsdk.engine.core.loader.model.listener.RewardAdListener
import app.download.sdk.AdResult
import e.e.a.a.a.p.bid.Receiver

/**
 * A rewarded video; receive hands it the listener of its play.
 */
interface RewardAdapter<A : AdResult, V> : AdAdapter<A, V>, Receiver<RewardAdListener> {
    /**
     * Call receive before loadAd, or onLoaded and load errors reach no one.
     */
    fun show(activity: Activity)

    /**
     * The SDK's ad object, once loaded.
     */
    fun getNativeAd(): Any?

    fun getAdData(): A = adInfo
}
