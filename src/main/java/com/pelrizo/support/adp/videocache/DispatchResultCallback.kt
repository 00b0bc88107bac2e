/*
 * Runs after a newly won bid ad is dispatched: a failed dispatch marks the bid ad lost with
 * NO_DATA, and the optional continuation runs in either case.
 */
package com.pelrizo.support.adp.videocache

import app.download.sdk.AdResult
import com.adsdk.mediation.core.ads.BidAdResult
import e.e.a.a.a.p.chain.FallbackReason

internal class DispatchResultCallback(
    private val ad: AdResult,
    private val callback: (() -> Unit)?
) : (Boolean) -> Unit {
    override fun invoke(response: Boolean) {
        if (ad is BidAdResult && !response) {
            ad.markLost(null, FallbackReason.NO_DATA)
        }
        callback?.invoke()
    }
}
