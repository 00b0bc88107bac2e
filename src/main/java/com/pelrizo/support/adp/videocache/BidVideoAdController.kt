/*
 * Keeps one reward video cache for the bidding placement and runs price contests against it.
 * initVideoAdData must be called first. Before that call, or when no key is configured, the cache
 * stays null, so biddingPrice returns false, showVideo returns null and startLoadBidding only runs
 * its continuation.
 */
package com.pelrizo.support.adp.videocache

import android.app.Activity
import com.adsdk.mediation.core.ads.BidAdResult
import app.download.sdk.AdResult
import app.download.sdk.SdkManager
import e.e.a.a.a.p.chain.AdLoader
import e.e.a.a.a.p.chain.FallbackReason
import app.download.sdk.model.AdPlacementType
import com.adsdk.mediation.core.ads.util.PriceParser
import app.ad.callback.AdVideoListener

/**
 * 视频竞价广告控制器
 *
 */
class BidVideoAdController {
    private var activity: Activity? = null
    private var bidKey: String = ""
    private var bidCacheModel: RewardVideoCache? = null
    /**
     * Returns true only when an available cached ad has a parsed price not below the offer's. For
     * example, cached 5 against offer 3 marks the cached ad won, while 2 against 3 marks it lost
     * with LOW_PRICE and returns false.
     */
    fun biddingPrice(d: AdResult?): Boolean {
        val cacheModel = bidCacheModel
        if (cacheModel != null && cacheModel.isAvailable()) {
            cacheModel.wrapper?.ad?.let {
                if (PriceParser.parse(it.price) < PriceParser.parse(d?.price)) {
                    //上报失败，过低
                    if (it is BidAdResult) it.markLost(d, FallbackReason.LOW_PRICE)
                    return false
                }
                //上报胜利
                if (it is BidAdResult) it.markWin(d)
                return true
            }

        }
        return false
    }

    fun initVideoAdData(activity: Activity) {
        this.activity = activity
        // The key is the reward placement key only when the configured bd string contains it;
        // otherwise it is empty.
        val popKey =
            SdkManager.instance.getDownloadType()?.bd?.takeIf { it.contains(AdPlacementType.REWARD.key) }
                ?.let { AdPlacementType.REWARD.key } ?: ""
        this.bidKey = popKey
        if (bidKey.isNotBlank()) {
            bidCacheModel = RewardVideoCache(activity, bidKey)
        }
    }


    /**
     * 获取视频模型
     *
     * @param listener  展示视频时的回调
     * @param loadNewAd 需要重新加载时的回调
     */

    fun showVideo(
        listener: AdVideoListener,
        loadNewAd: () -> Unit,
    ): RewardVideoCache? {
        val cache = bidCacheModel
        // Listeners are attached only after show() succeeds, so a null return means nothing was
        // shown.
        if (cache != null && cache.isLoaded && cache.show()) {
            cache.listener = listener
            cache.loadNewAd = LoadNewAdCallback(loadNewAd)
            return cache
        }
        return null
    }

    /**
     * 开始加载竞价广告，价格不低于当前缓存时替换缓存
     *
     * @param bidContinue 竞价流程结束后执行的回调
     */
    fun startLoadBidding(bidContinue: (() -> Unit)? = null) {
        val cache = bidCacheModel ?: return bidContinue?.invoke() ?: Unit
        if (!cache.isAvailable()) {
            //如果当前缓存不可用则清理
            cache.clearCache()
        }

        AdLoader(bidKey).loadAdWithResult { it ->
            var isCall = false
            if (it != null) {
                // Equal prices count as a win for the new ad, so a tie replaces the cache.
                if (PriceParser.parse(it.price) >= PriceParser.parse(
                        bidCacheModel?.wrapper?.ad?.price
                    )
                ) {
                    //上报失败，过低
                    val cachedAd = bidCacheModel?.wrapper?.ad
                    if (cachedAd is BidAdResult) cachedAd.markLost(
                        it,
                        FallbackReason.LOW_PRICE
                    )
                    //清除缓存
                    bidCacheModel?.clearCache()
                    // bidContinue moves into DispatchResultCallback and runs when dispatch ends,
                    // and isCall stops the check below from running it a second time.
                    bidCacheModel?.let { model ->
                        model.dispatchAdData(listOf(it), DispatchResultCallback(it, bidContinue))
                        isCall = true
                    }
                } else {
                    //上报失败，过低
                    if (it is BidAdResult) it.markLost(
                        bidCacheModel?.wrapper?.ad,
                        FallbackReason.LOW_PRICE
                    )
                    bidContinue?.invoke()
                    isCall = true
                }

            }
            // Reached when the load returned null or when no cache model was left to dispatch
            // into.
            if (!isCall) {
                bidContinue?.invoke()
            }
        }
    }
}
