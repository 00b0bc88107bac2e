/*
 * Registers enabled reward video caches by ad key and loads ads for all of them in one fetch.
 * loadMultipleVideo fetches every registered key and removes ads whose price falls in a disabled
 * range of filterScope. It then dispatches each batch into the cache for its key and reports the
 * caches that took data through AdDispatchCallback. A failed or empty fetch, or having no
 * registered keys, reports null.
 */
package com.pelrizo.support.adp.videocache

import app.download.sdk.AdResult
import app.download.sdk.SdkManager
import app.download.sdk.request.FetchStrategy
import app.download.sdk.request.AdObserver
import com.adsdk.mediation.core.ads.model.AdBatch
import com.adsdk.mediation.core.ads.util.PriceParser
import ads.tencent.model.AdInfo
import app.calralin.loader.KsAdInfo
import app.ads.mediation.sdk.other.data.OtherAdInfo
import ad.model.VideoExtraInfoModel
import kotlin.jvm.internal.Ref

/**
 * [MultiVideoAdCache]传入配置的[RewardVideoCache]对象，支持一次性加载多个广告来源
 *
 */
class MultiVideoAdCache {
    /**
     * Putting the same key twice adds it twice here, while adMap keeps only the latest cache for
     * that key.
     */
    private val adIds = arrayListOf<String>()
    private val adMap = linkedMapOf<String, RewardVideoCache>()

    private fun filterDisable(list: List<AdBatch>) {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            // Only batch lists that really are ArrayLists are filtered in place; a batch with any
            // other list type is skipped.
            val iterator1 = (iterator.next().list as? ArrayList<AdResult>)?.iterator() ?: continue
            while (iterator1.hasNext()) {
                if (isContainFilterValue(iterator1.next())) {
                    iterator1.remove()
                }
            }
        }
    }

    /**
     * An ad with a null or blank price, or no filterScope, is never filtered. Only
     * OtherAdInfo, AdInfo and KsAdInfo have ranges; other types always pass.
     */
    private fun isContainFilterValue(d: AdResult): Boolean {
        val price = d.price
        if (price.isNullOrBlank()) return false
        // The shared filterScope is read once per ad, so a null scope or a null range list for the
        // ad's type filters nothing.
        val filter = filterScope
        when (d) {
            is OtherAdInfo -> {
                filter?.disableKeys?.tt?.forEach {
                    if (PriceParser.inRange(price, it.min, it.max))
                        return true
                }
            }

            is AdInfo -> {
                filter?.disableKeys?.gt?.forEach {
                    if (PriceParser.inRange(price, it.min, it.max))
                        return true
                }
            }

            is KsAdInfo -> {
                filter?.disableKeys?.ks?.forEach {
                    if (PriceParser.inRange(price, it.min, it.max))
                        return true
                }
            }

            else -> {}
        }
        return false
    }

    /**
     * 加载视频广告
     *
     * @param result 返回加载好可直接显示的视频缓存对象列表，
     * 如果[result]回调的参数[RewardVideoCache]列表为null，
     * 表示加载失败，可通过判断为空之后调用[MultiVideoAdCache.loadMultipleVideo]再次加载
     *
     */
    fun loadMultipleVideo(result: (MutableList<RewardVideoCache>?) -> Unit) {
        // One counter is shared by every AdDispatchCallback of this call, and the result fires
        // when it reaches the number of batches.
        val count = Ref.IntRef()
        if (adIds.isNotEmpty()) {
            val sdkApi = SdkManager.instance
            sdkApi.fetch(adIds.toTypedArray(), object : AdObserver {
                override fun onLoadSuccessful(ad: List<AdBatch>) {
                    // Holds the caches that accepted data. When the response has no batches, the
                    // forEach is skipped and this empty list is reported at once.
                    val list = arrayListOf<RewardVideoCache>()
                    // Filtering runs before dispatch, so removed ads never reach a cache, and a
                    // batch emptied by filtering is dispatched as an empty list.
                    filterDisable(ad)
                    //过滤
                    ad.takeUnless { it.isEmpty() }?.forEach { adGroup ->
                        adMap[adGroup.adKey]?.let { cache ->
                            cache.dispatchAdData(
                                adGroup.list ?: arrayListOf(),
                                AdDispatchCallback(list, cache, count, ad, result)
                            )
                        }
                    }
                        ?: result(list)
                }

                override fun onLoadFailed(
                    ids: Array<out String>, message: String?, error: Throwable?
                ) {
                    // Failure and empty responses both report null, which the caller can take as a
                    // cue to call loadMultipleVideo again.
                    result(null)
                }

                override fun onLoadEmpty() {
                    result(null)
                }
            }, FetchStrategy.Default)
        } else {
            result(null)
        }
    }

    fun put(model: RewardVideoCache) {
        // Disabled caches are never registered, so their keys are never fetched.
        if (model.enable) {
            adIds.add(model.adKey)
            adMap[model.adKey] = model
        }
    }

    companion object {
        /**
         * Shared by all instances and read during each fetch response, so it must be set before
         * loading for filtering to apply.
         */
        var filterScope: VideoExtraInfoModel? = null

        /**
         * Same price check as isContainFilterValue, but reachable without an instance and using
         * the same shared filterScope.
         */
        fun containFilterValue(ad: AdResult): Boolean {
            val price = ad.price
            if (price.isNullOrBlank()) return false
            val filter = filterScope
            when (ad) {
                is OtherAdInfo -> {
                    filter?.disableKeys?.tt?.forEach {
                        if (PriceParser.inRange(price, it.min, it.max))
                            return true
                    }
                }

                is AdInfo -> {
                    filter?.disableKeys?.gt?.forEach {
                        if (PriceParser.inRange(price, it.min, it.max))
                            return true
                    }
                }

                is KsAdInfo -> {
                    filter?.disableKeys?.ks?.forEach {
                        if (PriceParser.inRange(price, it.min, it.max))
                            return true
                    }
                }

                else -> {}
            }
            return false
        }
    }
}
