/*
 * Keeps a list of rewarded-video cache entries filled by loading them in batches through
 * MultiVideoAdCache, with currentIndex moving through the list from batch to batch. startTask
 * repeats a batch load every getIntervalTime seconds until at least one entry is loaded, available
 * and not playing. It then hands the collected not-yet-loaded entries to CacheCallback and starts
 * a cooldown, after which loadDefaultAd refills in the same way. Three main-thread handlers keep
 * the loop, refill and cooldown timers apart, so clearing one does not cancel the others, and
 * canLoadAd stops two batches from running at once.
 */
package com.pelrizo.support.adp.videocache

import android.app.Activity
import android.os.Handler
import android.os.Looper
import ad.core.AdSdk
import app.ad.callback.AdVideoListener
import app.adfilter.OnlineParamKeys
import com.pelrizo.support.utils.utils.AppVersionUtils

class VideoLoopTask(val callBack: CacheCallback) {
    // 变量
    var isLooper: Boolean = false
    private var currentIndex = 0
    /**
     * Entries that were not loaded and were enabled when their batch started; reported through
     * uploadCacheAdInfo and cleared each time a round ends.
     */
    private val listVideo = ArrayList<RewardVideoCache>()

    var currentVideoModel: RewardVideoCache? = null
    private var taskHandler: Handler = Handler(Looper.getMainLooper())
    private var defaultTaskHandler: Handler = Handler(Looper.getMainLooper())
    private var defaultCDHandler: Handler = Handler(Looper.getMainLooper())
    private val tempList = arrayListOf<RewardVideoCache>()
    private val maxLoadTime = 20 * 1000L
    private var canLoadAd = true

    interface CacheCallback {
        fun loadEnd()
        fun uploadCacheAdInfo(adKey: String?, list: List<RewardVideoCache>? = null, limit: Boolean = false)
    }

    private fun setIntervalTime(intervalTime: Float) {}

    private fun setSingleLoadCount(count: Int) {}


    /**
     * 单次循环加载广告数量 优先加载
     */
    fun getSingleLoadCount(): Int {
        // A key tied to the app version name wins over the general key. A blank or non-numeric
        // value, or any thrown error, gives the default of 3.
        try {
            val appName = AppVersionUtils.getVersionName(AdSdk.app)
            var loopCount: String? = OnlineParamKeys.INSTANCE.getOnlineParams("ad_loop_req_count_$appName")
            if (loopCount.isNullOrBlank()) {
                loopCount = OnlineParamKeys.INSTANCE.getOnlineParams("ad_loop_req_count")
            }
            if (!loopCount.isNullOrBlank()) {
                return loopCount.toInt()
            }
        } catch (ignore: Throwable) {

        }
        return 3
    }

    /**
     * 间隔循环加载广告时间 优先加载
     */
    fun getIntervalTime(): Float {
        try {
            val appName = AppVersionUtils.getVersionName(AdSdk.app)
            var loopIntervalTime: String? = OnlineParamKeys.INSTANCE.getOnlineParams("ad_loop_interval_time_$appName")
            if (loopIntervalTime.isNullOrBlank()) {
                loopIntervalTime = OnlineParamKeys.INSTANCE.getOnlineParams("ad_loop_interval_time")
            }
            if (!loopIntervalTime.isNullOrBlank()) {
                // Seconds between retries; callers multiply by 1000, so 1.5 gives a 1500 ms delay.
                return loopIntervalTime.toFloat()
            }
        } catch (ignore: Throwable) {

        }
        return 1.0f
    }

    fun initVideoAdData(activity: Activity, adIdList: ArrayList<RewardVideoCache>) {
        // An empty list is ignored and the current entries are kept.
        if (adIdList.isEmpty()) return
        listVideo.clear()
        listVideo.addAll(adIdList)
        startTask()
    }


    fun startTask() {
        isLooper = true
        // When an entry is already ready, no load starts and the batch position goes back to the
        // list start.
        if (listVideo.any { it.isLoaded && it.isAvailable() && !it.isPlaying }) {
            currentIndex = 0
            isLooper = false
            return
        }
        loadVideoAd {
            if (listVideo.any { it.isLoaded && it.isAvailable() && !it.isPlaying }) {
                isLooper = false
                currentIndex = 0
                taskHandler.removeCallbacksAndMessages(null)
                callBack.loadEnd()
                callBack.uploadCacheAdInfo(null, tempList)
                tempList.clear()
                startDefaultCacheCD()
                return@loadVideoAd
            }
            taskHandler.removeCallbacksAndMessages(null)
            // The retry is posted only when a batch has finished. If loadVideoAd returned early
            // because a batch was still loading, that batch's callback keeps the loop going.
            taskHandler.postDelayed({ startTask() }, (getIntervalTime() * 1000).toLong())
        }
    }


    fun loadDefaultAd() {
        if (isLooper) return
        // At the end of the list this only reports and rewinds, with no load, so the next
        // cooldown-triggered call starts again from the first entry.
        if (currentIndex > listVideo.size - 1) {
            callBack.uploadCacheAdInfo(null, tempList)
            tempList.clear()
            currentIndex = 0
            return
        }
        loadVideoAd {
            if (listVideo.any { it.isLoaded && it.isAvailable() && !it.isPlaying }) {
                currentIndex = 0
                defaultTaskHandler.removeCallbacksAndMessages(null)
                callBack.loadEnd()
                callBack.uploadCacheAdInfo(null, tempList)
                tempList.clear()
                startDefaultCacheCD()
                return@loadVideoAd
            }
            defaultTaskHandler.removeCallbacksAndMessages(null)
            defaultTaskHandler.postDelayed({ loadDefaultAd() }, (getIntervalTime() * 1000).toLong())
        }
    }

    fun onDestory() {
        listVideo.clear()
        taskHandler.removeCallbacksAndMessages(null)
        defaultTaskHandler.removeCallbacksAndMessages(null)
        defaultCDHandler.removeCallbacksAndMessages(null)
    }

    fun updateVideoAdData(activity: Activity, adIdList: ArrayList<RewardVideoCache>) {
        // Only refills an emptied list, for example after onDestory; a list that is already filled
        // is left as it is.
        if (listVideo.isEmpty() && adIdList.isNotEmpty()) {
            listVideo.clear()
            listVideo.addAll(adIdList)
            startTask()
        }
    }

    fun showAssignVideo(c: RewardVideoCache, listener: AdVideoListener): RewardVideoCache? {
        startTask()
        if (c.isLoaded && c.isAvailable() && c.show()) {
            c.listener = listener
            c.successAd = {
                callBack.uploadCacheAdInfo(c.adKey)
            }
            c.loadNewAd = {

            }
            return c
        }
        return null
    }

    fun showVideo(listener: AdVideoListener): RewardVideoCache? {
        // startTask returns at once if some entry is ready; otherwise it starts refilling in the
        // background while this call continues.
        startTask()
        for (c in listVideo) {
            // The first loaded entry whose show() succeeds is used. Unlike showAssignVideo,
            // isAvailable is not checked here.
            if (c.isLoaded && c.show()) {
                currentVideoModel = c
                c.listener = listener
                c.successAd = {
                    callBack.uploadCacheAdInfo(c.adKey)
                }
                c.loadNewAd = {
                    currentVideoModel = null
                }
                return c
            }
        }
        return null
    }

    private fun loadVideoAd(c: (() -> Unit)? = null) {
        if (listVideo.isEmpty()) return
        // Any new load cancels a pending cooldown refill.
        defaultCDHandler.removeCallbacksAndMessages(null)
        if (!canLoadAd)
            return
        canLoadAd = false
        loadAllVideoAd(tempList) {
            canLoadAd = true
            c?.invoke()
        }
    }

    private fun loadAllVideoAd(list: MutableList<RewardVideoCache>, d: (() -> Unit)? = null) {
        if (currentIndex > listVideo.size - 1) {
            callBack.uploadCacheAdInfo(null, list)
            list.clear()
            currentIndex = 0
        }
        // Example with 5 entries and a batch size of 3: index 0 loads entries 0 to 2, because 0+3
        // ≤ 4. Index 3 then loads the remaining 2 entries, since 6 > 4. Index 5 triggers the wrap
        // above, which resets the index to 0.
        val count = if (currentIndex + getSingleLoadCount() <= listVideo.size - 1) getSingleLoadCount()
        else listVideo.size - currentIndex
        val loadMultipleVideoCache = MultiVideoAdCache()
        for (i in currentIndex until (currentIndex + count)) {
            if (i > listVideo.size - 1) {
                callBack.uploadCacheAdInfo(null, list)
                list.clear()
                currentIndex = 0
                d?.invoke()
                return
            }
            loadMultipleVideoCache.put(listVideo[i])
            if (!listVideo[i].isLoaded && listVideo[i].enable) {
                list.add(listVideo[i])
            }
        }
        // The index moves past the batch whether or not any ad came back, so a failing entry does
        // not block the ones after it.
        loadMultipleVideoCache.loadMultipleVideo {
            if (!it.isNullOrEmpty()) {
                currentIndex += count
                d?.invoke()
            } else {
                currentIndex += count
                d?.invoke()
            }
        }
    }

    private fun startDefaultCacheCD() {
        // The cooldown is armed only if at least one entry is ready; its length is
        // adRefreshInterval seconds.
        val loadCount = listVideo.count { it.isLoaded && it.isAvailable() && !it.isPlaying }
        if (loadCount > 0) {
            defaultCDHandler.removeCallbacksAndMessages(null)
            defaultCDHandler.postDelayed({ loadDefaultAd() }, VideoAdFrequencyLimiter.INSTANCE.adRefreshInterval * 1000L)
        }
    }

}
