package app.download.sdk

import network.ServiceLocator
import okhttp3.Request
import java.util.UUID

/**
 * One ad of a fetched batch, as a network's resolver made it from a config entry.
 */
interface AdResult {
    /**
     * Every member may be null. Reports treat a blank tracking URL as absent.
     */
    val adKey: String?
    val adId: Int?
    val advertId: String?
    /**
     * The price the waterfall sorts by; blank for a bidding ad until its bid sets it.
     */
    val price: String?
    val appTag: String?
    val appSign: String?
    val extraJ: String?
    val sdkTag: String?

    /**
     * The request id reports carry: the same for the same key, id and placement.
     */
    fun getUuid(): String = UUID.nameUUIDFromBytes("$adKey|$adId|$advertId".toByteArray()).toString()

    fun getExtraValue(key: String?, map: Map<String, String>?): String? = map?.get(key)

    /**
     * The entry of a tracking list itself, or default where it is blank.
     */
    fun getValueOrDefault(key: String?, default: String?): String? = if (key.isNullOrBlank()) default else key

    /**
     * Records a tracking URL; flushReports sends it.
     */
    fun reportEvent(url: String?) {
        // Blank URLs are dropped. The shared list is guarded because reports may come from any
        // thread.
        if (!url.isNullOrBlank()) synchronized(pendingReports) { pendingReports.add(url) }
    }

    /**
     * Sends every recorded tracking URL with the app's HTTP client, once each.
     */
    fun flushReports() {
        // The list is copied and cleared under the lock, so each URL goes out once and the calls
        // run outside the lock.
        val urls = synchronized(pendingReports) { pendingReports.toList().also { pendingReports.clear() } }
        for (url in urls) {
            val request = try {
                Request.Builder().url(url).build()
            } catch (e: IllegalArgumentException) {
                // A URL OkHttp cannot parse is skipped without stopping the rest.
                continue
            }
            ServiceLocator.getClient().newCall(request).enqueue(IgnoredReply)
        }
    }

    private object IgnoredReply : okhttp3.Callback {
        override fun onFailure(call: okhttp3.Call, e: java.io.IOException) {}
        /**
         * Closing the body frees the connection. Failures are ignored and not retried.
         */
        override fun onResponse(call: okhttp3.Call, response: okhttp3.Response) = response.close()
    }

    companion object {
        /**
         * This list is shared by every result, so one flush sends what any of them recorded.
         */
        private val pendingReports = mutableListOf<String>()
    }
}
