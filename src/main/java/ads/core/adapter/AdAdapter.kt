package ads.core.adapter

import android.content.Context
import app.download.sdk.AdResult
import e.e.a.a.a.p.bid.AdItem
import e.e.a.a.a.p.bid.BidSource
import e.e.a.a.a.p.bid.BidTimeout

/**
 * A network's ad of one format, made from its ad result; the waterfall loads it and hands it out
 * once it reports ready.
 */
interface AdAdapter<A : AdResult, V> : AdItem, BidSource<A, V> {
    val adInfo: A

    override fun getContext(): Context

    /**
     * Loads the SDK's ad; result gets whether it is ready.
     */
    fun loadAd(result: (Boolean) -> Unit)

    fun destroy()

    /**
     * The ad result is the config entry the adapter was made from.
     */
    override fun getAd(): A = adInfo

    /**
     * The SDK's object this adapter holds, if it exposes one.
     */
    override fun getValue(): V? = null

    /**
     * Each readiness check runs a full load again.
     */
    override fun checkReady(callback: (Boolean) -> Unit) = loadAd(callback)

    override fun bindTimeout(result: BidTimeout) = AdItem.AdItemHelper.checkWithTimeout(this, result)

    /**
     * Ready by default. Loaders override it with their SDK's own check.
     */
    override fun isValid(): Boolean = true

    /**
     * A load with no one waiting on its result.
     */
    override fun load() = loadAd {}
}
