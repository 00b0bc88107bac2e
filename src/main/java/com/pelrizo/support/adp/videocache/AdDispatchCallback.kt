/*
 * Collects each cache whose dispatch succeeded into a shared list, and once the shared counter
 * reaches the number of ad batches, hands that list to the result callback.
 */
package com.pelrizo.support.adp.videocache

import com.adsdk.mediation.core.ads.model.AdBatch
import kotlin.jvm.internal.Ref

internal class AdDispatchCallback(
    private val list: MutableList<RewardVideoCache>,
    private val cache: RewardVideoCache,
    private val count: Ref.IntRef,
    private val adGroups: List<AdBatch>,
    private val result: (MutableList<RewardVideoCache>) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(dispatched: Boolean) {
        if (dispatched) {
            list.add(cache)
        }
        count.element++
        if (count.element >= adGroups.size) {
            result(list)
        }

    }

}
