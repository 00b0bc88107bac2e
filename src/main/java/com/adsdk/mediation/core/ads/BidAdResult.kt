package com.adsdk.mediation.core.ads

import app.download.sdk.AdResult
import e.e.a.a.a.p.chain.FallbackReason

/**
 * An ad result that takes part in bidding: its price comes from the network's bid.
 */
interface BidAdResult : AdResult {
    fun isBidding(): Boolean

    /**
     * The ad the waterfall tries after this one when it wins.
     */
    fun setNext(next: AdResult?)

    /**
     * winner here and loser in markWin are nullable, so implementations must handle a missing
     * counterpart.
     */
    fun markLost(winner: AdResult?, reason: FallbackReason)

    fun markWin(loser: AdResult?)

    /**
     * Asks the network for this ad's bid; the callback gets the priced result, or null.
     */
    fun setResultCallback(callback: (AdResult?) -> Unit)
}
