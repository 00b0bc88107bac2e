package com.pelrizo.support.adp.videocache

import app.ad.sdk.source.core.MInfoAd
import app.download.sdk.SdkManager
import app.ad.sdk.source.core.callback.FetchOptions
import app.ad.sdk.source.core.callback.LoadCallback
import app.ad.sdk.source.core.model.AdGroup
import app.ad.sdk.source.core.util.PriceComparator
import app.ad.sdk.source.gt.ad.AdInfo
import app.calralin.loader.KsAdInfo
import app.ad.sdk.source.tt.ad.SecondaryAdInfo
import ad.model.VideoExtraInfoModel
import kotlin.jvm.internal.Ref

/**
 * [MultiVideoAdCache]传入配置的[RewardVideoCache]对象，支持一次性加载多个广告来源
 *
 */
class MultiVideoAdCache {
    private val adIds = arrayListOf<String>()
    private val adMap = linkedMapOf<String, RewardVideoCache>()

    /**
     * Removes in place, from each group's list, every ad whose price falls in a disabled range for
     * its source. A group whose list is null or not an ArrayList is left untouched.
     */
    private fun filterDisable(list: List<AdGroup>) {
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val iterator1 = (iterator.next().list as? ArrayList<MInfoAd>)?.iterator() ?: continue
            while (iterator1.hasNext()) {
                if (isContainFilterValue(iterator1.next())) {
                    iterator1.remove()
                }
            }
        }
    }

    /**
     * An ad with a null or blank price, or no filterScope, is never filtered. Only
     * SecondaryAdInfo, AdInfo and KsAdInfo have ranges; other types always pass.
     */
    private fun isContainFilterValue(d: MInfoAd): Boolean {
        val price = d.price
        if (price.isNullOrBlank()) return false
        val filter = filterScope
        when (d) {
            is SecondaryAdInfo -> {
                filter?.disableKeys?.tt?.forEach {
                    if (PriceComparator.inRange(price, it.min, it.max))
                        return true
                }
            }

            is AdInfo -> {
                filter?.disableKeys?.gt?.forEach {
                    if (PriceComparator.inRange(price, it.min, it.max))
                        return true
                }
            }

            is KsAdInfo -> {
                filter?.disableKeys?.ks?.forEach {
                    if (PriceComparator.inRange(price, it.min, it.max))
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
    fun loadMultipleVideo(result: (List<RewardVideoCache>?) -> Unit) {
        // One counter shared by every group's callback, so completion is counted across the whole
        // fetch.
        val count = Ref.IntRef()
        // With no enabled cache registered, nothing is fetched and result gets null.
        if (adIds.isNotEmpty()) {
            val sdkApi = SdkManager
            sdkApi.fetch(adIds.toTypedArray(), object : LoadCallback {
                override fun onLoadSuccessful(ad: List<AdGroup>) {
                    val list = arrayListOf<RewardVideoCache>()
                    // Filtering runs before dispatch, so caches only see ads outside the disabled
                    // price ranges.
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

                // A failed or empty fetch gives null, never an empty list.
                override fun onLoadFailed(
                    ids: Array<out String>, message: String?, error: Throwable?
                ) {
                    result(null)
                }

                override fun onLoadEmpty() {
                    result(null)
                }
            }, FetchOptions.Default)
        } else {
            result(null)
        }
    }

    /**
     * Disabled caches are ignored. Putting the same adKey twice replaces the map entry but lists
     * the key twice in adIds.
     */
    fun put(model: RewardVideoCache) {
        if (model.enable) {
            adIds.add(model.adKey)
            adMap[model.adKey] = model
        }
    }

    companion object {
        var filterScope: VideoExtraInfoModel? = null

        /**
         * Same rule as isContainFilterValue, usable without an instance.
         */
        fun containFilterValue(ad: MInfoAd): Boolean {
            val price = ad.price
            if (price.isNullOrBlank()) return false
            val filter = filterScope
            when (ad) {
                is SecondaryAdInfo -> {
                    filter?.disableKeys?.tt?.forEach {
                        if (PriceComparator.inRange(price, it.min, it.max))
                            return true
                    }
                }

                is AdInfo -> {
                    filter?.disableKeys?.gt?.forEach {
                        if (PriceComparator.inRange(price, it.min, it.max))
                            return true
                    }
                }

                is KsAdInfo -> {
                    filter?.disableKeys?.ks?.forEach {
                        if (PriceComparator.inRange(price, it.min, it.max))
                            return true
                    }
                }

                else -> {}
            }
            return false
        }
    }
}
