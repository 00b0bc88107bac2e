/*
 * Keeps a main-thread pool of rewarded-video ad entries, loads them in groups, decides when to
 * reload, and hands a ready entry to callers. initVideoAdData fills listVideo, sets the last entry
 * aside as a fallback, binds lifecycle observers and starts the first load. loadVideoAd walks
 * listVideo one group at a time through loadAllVideoAd; when the pass finishes it reports to
 * VideoCacheCallBack and arms a refresh timer. Three main-looper handlers drive reloads: a 30 s
 * check while resumed, a refresh delay after each pass, and a 120 s first-load timeout. canLoadAd
 * and isLoading stop passes from overlapping, and none of this state is locked.
 */
package com.pelrizo.support.adp.videocache

import android.app.Activity
import android.os.Handler
import android.os.Looper
import ad.core.AdSdk
import app.ad.callback.AdVideoListener
import app.adfilter.OnlineParamKeys
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.pelrizo.support.utils.utils.AppVersionUtils

class VideoNormalTask constructor(val callBack: VideoCacheCallBack) {

    /**
     * Receives load progress; loadStart and loadEnd bracket every pass that gets past the
     * canLoadAd gate, including the empty-pool case.
     */
    interface VideoCacheCallBack {
        /**第一次载入结束 - 页面无广告显示&获取缓存广告读取完毕*/
        fun firstLoadEnd()

        /**加载结束*/
        fun loadEnd()

        /**开始加载*/
        fun loadStart()

        /**更新广播缓存信息*/
        fun uploadCacheAdInfo(adKey: String?, list: List<RewardVideoCache>? = null, isTimer: Boolean = false)
    }

    /**
     * Order matters: index order sets the group order, the priority in the intercept checks and
     * the order showVideo tries entries in.
     */
    private val listVideo = arrayListOf<RewardVideoCache>()

    /**
     * True from the start of a pass until its completion callback; showVideo returns null while it
     * is set.
     */
    private var isLoading = false
    private var currentVideoModel: RewardVideoCache? = null
    /**
     * Fallback entry taken out of the pool at init; group passes never load it, and showVideo
     * plays it through directPlay.
     */
    private var revealVideoModel: RewardVideoCache? = null
    /**
     * Time of the last throttled reload while the limiter blocks the fallback; it starts at 0, so
     * the first check passes.
     */
    private var revealCountOutTime = 0L
    private var updateCDTime = 0L
    /**
     * Holds only the 30 s check loop, so clearing it on pause stops that loop.
     */
    private var taskHandler = Handler(Looper.getMainLooper())


    /**一档视频缓存*/
    private var defaultCDHandler = Handler(Looper.getMainLooper())

    /**120 s first-load timers*/
    private val firstLoadHandler = Handler(Looper.getMainLooper())

    //注入生命周期
    private fun bindLifecycle(activity: Activity) {
        // Only LifecycleOwner activities get observers; without them the 30 s loop never starts
        // and no resume reload happens.
        if (activity is LifecycleOwner) {
            activity.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                fun onCreate() {
                    updateCDTime = System.currentTimeMillis()
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun onPause() {
                    updateCDTime = System.currentTimeMillis()
                    // Stops the 30 s loop while paused; onResume starts it again.
                    taskHandler.removeCallbacksAndMessages(null)
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResume() {
                    // 1000*60*30 = 1,800,000 ms, so resuming more than 30 minutes after create or
                    // the last pause forces a reload; loadVideoAd ignores this if a pass is
                    // already running.
                    if (System.currentTimeMillis() - updateCDTime > 1000 * 60 * 30) { //全部广告超过半小时
                        loadVideoAd()
                    }
                    startLoadTask()
                }
            })
        }
    }

    private fun filterVideoCache() {
        // 有效缓存数量
        var validCacheCount = 0
        listVideo.forEach {
            if (it.isLoaded && it.isAvailable()) {
                validCacheCount += 1
                getAllCacheCount()
            }
        }
    }

    /**
     * Reads the version-specific key first, then the unversioned key, then 20; for example version
     * "2.3.0" reads "ad_cache_max_number_v1_2.3.0". A non-numeric value throws in toInt, is caught
     * and gives 20.
     */
    fun getAllCacheCount(): Int {
        val default = 20
        try {
            val versionName: String = AppVersionUtils.getVersionName(AdSdk.app)
            val versionKey = "ad_cache_max_number_v1_$versionName"
            var param = OnlineParamKeys.INSTANCE.getOnlineParams(versionKey)
            if (param.isNullOrBlank()) {
                param = OnlineParamKeys.INSTANCE.getOnlineParams("ad_cache_max_number_v1")
                if (param.isNullOrBlank()) return default
            }
            return param.toInt()
        } catch (e: Throwable) {
        }
        return default
    }

    /**
     * Same lookup order, default 1; this is the number of ready entries at which the intercept
     * checks stop loading.
     */
    fun getLoadedCount(): Int {
        val default = 1
        try {
            val versionName: String = AppVersionUtils.getVersionName(AdSdk.app)
            val versionKey = "ad_cache_request_number_v1_$versionName"
            var param = OnlineParamKeys.INSTANCE.getOnlineParams(versionKey)
            if (param.isNullOrBlank()) {
                param = OnlineParamKeys.INSTANCE.getOnlineParams("ad_cache_request_number_v1")
                if (param.isNullOrBlank()) return default
            }
            return param.toInt()
        } catch (e: Throwable) {
        }
        return default
    }

    /**返回分组数量*/
    fun getGroupGearCount(): Int {
        val default = 5
        try {
            val versionName: String = AppVersionUtils.getVersionName(AdSdk.app)
            val versionKey = "ad_cache_first_number_v1_$versionName"
            var param = OnlineParamKeys.INSTANCE.getOnlineParams(versionKey)
            if (param.isNullOrBlank()) {
                param = OnlineParamKeys.INSTANCE.getOnlineParams("ad_cache_first_number_v1")
                if (param.isNullOrBlank()) return default
            }
            return param.toInt()
        } catch (e: Throwable) {
        }
        return default
    }

    /**
     * Set by the first-load timeout or by a finished pass; showVideo clears it while a reload is
     * pending and sets it again after 120 s or when the reload ends.
     */
    var firstLoadEnd: Boolean = false

    /**统一广告拦截机制*/
    private fun baseReqIntercept(model: RewardVideoCache): Boolean {
        //如果有可用广告
        var count = 0
        listVideo.forEach {
            if (model == it) return false
            if (it.isLoaded && it.isAvailable()) {
                count += 1
                if (count >= getLoadedCount()) return true
            }
        }
        return false
    }

    /**该广告之前(含)已有足够可用缓存时拦截*/
    private fun interceptCacheInStrategy(model: RewardVideoCache): Boolean {
        var count = 0
        for (it in listVideo) {
            if (it.isLoaded && it.isAvailable()) {
                count += 1
                if (count >= getLoadedCount()) return true
            }
            if (model == it) break
        }
        return false
    }

    private fun isLoadingVideo(): Boolean = isLoading

    /**
     * Counts entries that are ready and not playing; only when at least one exists does it restart
     * the refresh timer, converting adRefreshInterval from seconds to ms.
     */
    private fun startDefaultCacheCD() {
        var availableCount = 0
        listVideo.forEach {
            if (it.isLoaded && it.isAvailable() && !it.isPlaying) availableCount += 1
        }
        if (availableCount > 0) { //重置CD定时器
            defaultCDHandler.removeCallbacksAndMessages(null)
            defaultCDHandler.postDelayed({
                loadVideoAd()
            }, VideoAdFrequencyLimiter.INSTANCE.adRefreshInterval * 1000L)
        }
    }

    /**可以进行请求?*/
    private var canLoadAd = true

    private var countLoadedAd = 0
    /**
     * Loads one group starting at startIndex, then from its callback recurses at startIndex +
     * groupCount. It ends, calling loaded, once the index passes the end or enough ready entries
     * come before the group's first entry.
     */
    private fun loadAllVideoAd(
        list: MutableList<RewardVideoCache>,
        startIndex: Int,
        groupCount: Int,
        loaded: (() -> Unit)? = null
    ) {
        if (countLoadedAd >= listVideo.size) {
            countLoadedAd = 0
            loaded?.invoke()
            return
        }
        if (startIndex > listVideo.size - 1) {
            countLoadedAd = 0
            loaded?.invoke()
            return
        }
        if (baseReqIntercept(listVideo[startIndex])) { //拦截
            countLoadedAd = 0
            loaded?.invoke()
            return
        }
        // Example with size 12 and groupCount 5: start 0 takes 0..4, start 5 takes 5..9, start 10
        // takes 2 (entries 10 and 11).
        val currGear = if (startIndex + groupCount <= listVideo.size - 1) groupCount else listVideo.size - startIndex
        val group = MultiVideoAdCache()
        for (i in startIndex until startIndex + currGear) {
            if (i > listVideo.size - 1) return
            group.put(listVideo[i])
            // Collects enabled entries that were not yet loaded when queued; this list goes to
            // uploadCacheAdInfo.
            if (!listVideo[i].isLoaded && listVideo[i].enable) list.add(listVideo[i])
        }
        //请求该组广告
        group.loadMultipleVideo { result ->
            var isLoaded = !result.isNullOrEmpty()
            if (isLoaded) {
                if (result!!.size < 1) {
                    loadAllVideoAd(list, startIndex + groupCount, groupCount, loaded)
                } else {
                    // Sorts the results in place into listVideo order.
                    result.sortWith { o1, o2 ->
                        listVideo.indexOf(o1) - listVideo.indexOf(o2)
                    }
                    loadAllVideoAd(list, startIndex + groupCount, groupCount, loaded)
                }
            }
            if (!isLoaded) loadAllVideoAd(list, startIndex + groupCount, groupCount, loaded)
        }
    }

    /**三档缓存检测 - 30s*/
    private fun startLoadTask() {
        // Removing first keeps only one loop; each run reloads when no entry is ready and then
        // reschedules itself 30 s later.
        taskHandler.removeCallbacksAndMessages(null)
        taskHandler.postDelayed({
            var count = 0
            listVideo.forEach { if (it.isLoaded && it.isAvailable()) count += 1 }
            if (count < 1) {
                loadVideoAd()
            }
            startLoadTask()
        }, 30 * 1000L)
    }

    private val maxLoadTime = 20 * 1000L

    /**初始化广告池*/
    fun initVideoAdData(activity: Activity, adIdList: ArrayList<RewardVideoCache>) {
        bindLifecycle(activity)
        // Whichever comes first, this 120 s timeout or the end of the first load, fires
        // firstLoadEnd; the flag keeps it to one call.
        firstLoadHandler.postDelayed({
            if (!firstLoadEnd) {
                firstLoadEnd = true
                callBack.firstLoadEnd()
            }
            firstLoadEnd = true
        }, 120 * 1000L)
        listVideo.clear()
        listVideo.addAll(adIdList)
        // The fallback is left out of every group and intercept count; with a one-entry input the
        // pool becomes empty and loading takes the empty branch.
        if (listVideo.size >= 1) revealVideoModel = listVideo.removeAt(listVideo.size - 1) //抽离出最后一个广告作为兜底
        loadVideoAd() { //初始化广告
            if (!firstLoadEnd) {
                firstLoadEnd = true
                callBack.firstLoadEnd()
            }
            firstLoadEnd = true
        }
    }

    /**获取视频*/
    internal fun loadVideoAd(isTimer: Boolean = false, loadEnd: (() -> Unit)? = null) {
        // When a pass is already running this returns without calling loadEnd, so a caller's
        // lambda does not run.
        if (!canLoadAd) return //全局请求限制
        // Cancels a pending refresh; a finished pass schedules a new one.
        defaultCDHandler.removeCallbacksAndMessages(null) //重置请求时间
        canLoadAd = false
        countLoadedAd = 0
        val list = arrayListOf<RewardVideoCache>()
        isLoading = true
        callBack.loadStart()
        // Mirrors the completion path but schedules no refresh timer.
        if (listVideo.isEmpty()) { //没有广告模块
            isLoading = false
            canLoadAd = true
            filterVideoCache()
            loadEnd?.invoke()
            firstLoadEnd = true
            callBack.uploadCacheAdInfo(null, list, isTimer)
            callBack.loadEnd()
            return
        }
        loadAllVideoAd(list, 0, getGroupGearCount(), loaded = {
            //重新请求后启动刷新定时器
            isLoading = false
            canLoadAd = true
            filterVideoCache()
            loadEnd?.invoke()
            firstLoadEnd = true
            callBack.uploadCacheAdInfo(null, list, isTimer)
            callBack.loadEnd()
            startDefaultCacheCD()
        })
    }

    /**
     * Clears the pool and all three handlers; revealVideoModel is kept.
     */
    fun onDestory() {
        listVideo.clear()
        taskHandler.removeCallbacksAndMessages(null)
        defaultCDHandler.removeCallbacksAndMessages(null)
        firstLoadHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Plays only this entry, and only if it is loaded, available and show() succeeds; otherwise it
     * returns null without reloading and leaves currentVideoModel unchanged.
     */
    fun showAssignVideo(videoCacheModel: RewardVideoCache, listener: AdVideoListener): RewardVideoCache? {
        return if (videoCacheModel.isLoaded && videoCacheModel.isAvailable() && videoCacheModel.show()) {
            videoCacheModel.listener = listener
            videoCacheModel.successAd = {
                VideoAdFrequencyLimiter.INSTANCE.loadAllSuccess()
                callBack.uploadCacheAdInfo(adKey = videoCacheModel.adKey)
            }
            videoCacheModel.loadNewAd = { loadVideoAd() }
            videoCacheModel
        } else null
    }

    /**获取视频保障机制 - 保证观看稳定*/
    fun showVideo(listener: AdVideoListener): RewardVideoCache? {
        // isNull marks a loaded entry that is no longer available; isAvailable marks a loaded
        // entry whose show() failed.
        var isNull = false
        var isAvailable = false
        listVideo.forEach { c ->
            if (c.isLoaded) {
                VideoAdFrequencyLimiter.INSTANCE.resetRevealCount()
                if (!c.isAvailable()) isNull = true
                // The first loaded entry, in list order, whose show() succeeds is returned at
                // once.
                if (c.show()) {
                    currentVideoModel = c
                    c.listener = listener
                    c.successAd = {
                        VideoAdFrequencyLimiter.INSTANCE.loadAllSuccess()
                        callBack.uploadCacheAdInfo(adKey = c.adKey)
                    }
                    c.loadNewAd = {
                        currentVideoModel = null
                        loadVideoAd()
                    }
                    return c
                } else {
                    isAvailable = true
                }
            }
        }
        // Checks run in this order: loading in progress, expired entries, failed show, limiter,
        // then the fallback.
        if (isLoading) { //正在请求中
            firstLoadEnd = false
            firstLoadHandler.postDelayed({
                firstLoadEnd = true
            }, 120 * 1000L)
            return null
        }
        // Expired entries trigger a reload and return null even when a fallback exists.
        if (isNull) { //有失效的广告
            firstLoadEnd = false
            firstLoadHandler.postDelayed({
                firstLoadEnd = true
            }, 120 * 1000L)
            loadVideoAd {
                firstLoadEnd = true
            } //自动刷新回收广告
            return null
        }
        // Does not return; after the reload request it goes on to the limiter check and the
        // fallback.
        if (isAvailable) { //有已经播放的广告
            loadVideoAd() //更换广告
        }
        if (!VideoAdFrequencyLimiter.INSTANCE.isCanLoadedReveal) {
            // 1000*60*3 = 180,000 ms; while the limiter blocks the fallback, at most one reload
            // starts per three minutes.
            if ((System.currentTimeMillis() - revealCountOutTime) > 1000 * 60 * 3) { //3min请求失败限制
                revealCountOutTime = System.currentTimeMillis()
                loadVideoAd() //隔段时间每请求一次广告
            }
            return null
        }
        // The fallback's successAd also records loadRevealSuccess, unlike pool entries.
        revealVideoModel?.let { c ->
            currentVideoModel = c
            c.listener = listener
            c.directPlay()
            c.successAd = {
                VideoAdFrequencyLimiter.INSTANCE.loadRevealSuccess()
                VideoAdFrequencyLimiter.INSTANCE.loadAllSuccess()
                callBack.uploadCacheAdInfo(adKey = c.adKey)
            }
            c.loadNewAd = {
                currentVideoModel = null
                loadVideoAd()
            }
            return c
        }
        return null
    }

    private fun setAllCacheCount(count: Int) {}
    private fun setGroupGearCount(count: Int) {}
    private fun setLoadedCount(count: Int) {}
}
