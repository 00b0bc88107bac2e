package ad.sdk.core.ads.impl.provider

import android.app.Activity
import ads.core.adapter.FullAdapter
import ads.provider.FullScreenProvider

/**
 * Keeps up to cacheCount loaded full-screen ads of adKey, loading one after another and a new one
 * for each handed out. reuseShown false: an ad handed out leaves the cache for good.
 */
open class FullScreenAdProvider(
    protected val activity: Activity,
    protected val adKey: String,
    private val cacheCount: Int,
    private val reuseShown: Boolean
) {
    /**
     * Kept in load order, so getAdapter hands out the oldest ad first.
     */
    private val cache = mutableListOf<FullAdapter<*, *>>()
    /**
     * At most one load runs at a time. Each success chains the next through fill.
     */
    private var loading = false
    private var destroyed = false

    init {
        fill()
    }

    protected open fun load(callback: (FullAdapter<*, *>?) -> Unit) =
        FullScreenProvider(activity).loadAd(adKey, callback)

    private fun fill() {
        // Stops at cacheCount. With a cacheCount of 0, nothing ever loads.
        if (loading || destroyed || cache.size >= cacheCount) return
        loading = true
        // A failed load gives null and ends the chain until getAdapter calls fill again.
        load { adapter ->
            loading = false
            if (adapter != null) {
                // An ad that lands after destroy is released at once instead of cached.
                if (destroyed) {
                    adapter.destroy()
                } else {
                    cache.add(adapter)
                    fill()
                }
            }
        }
    }

    /**
     * A loaded ad, taken out of the cache, or null while none is ready.
     */
    fun getAdapter(): FullAdapter<*, *>? {
        val adapter = cache.firstOrNull() ?: return null
        cache.remove(adapter)
        // Refills the freed slot right away.
        fill()
        return adapter
    }

    fun destroy() {
        // Set first, so a load still in flight is destroyed when it lands.
        destroyed = true
        cache.forEach { it.destroy() }
        cache.clear()
    }
}
