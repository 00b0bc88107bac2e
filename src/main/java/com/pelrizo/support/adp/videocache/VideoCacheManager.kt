/*
 * Keeps a pool of rewarded video ad caches, sorts them by each config's loadType into a normal
 * list and a looping list, and picks which cache to show. initVideoAdData has to run first: it
 * fills listVideo and both sublists, then hands them to the bidding, normal and loop tasks.
 * showVideo and showAssignVideo store the shown cache in currentVideoModel, which
 * checkLocalVideoInstall, getOpenAdInfo and checkTopAdId read later. The task callbacks call back
 * into this object to start bidding, fire the load callbacks and upload cache status.
 * filterSDKCache clears ready caches whose ad type is flagged by a risk filter.
 */
package com.pelrizo.support.adp.videocache

import android.annotation.SuppressLint
import android.app.Activity
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.pelrizo.support.adp.videocache.reflect.GdtRewardReporter
import com.pelrizo.support.adp.videocache.reflect.KsRewardReporter
import com.pelrizo.support.adp.videocache.reflect.RewardAdWrapper
import ads.tencent.model.AdInfo
import app.calralin.loader.KsAdInfo
import app.ads.mediation.sdk.other.data.OtherAdInfo
import ad.core.AdSdk
import app.adfilter.OnlineParamKeys
import ad.core.api.CommonApi
import app.ad.callback.AdVideoListener
import app.ad.storage.AdDownloadDao
import ad.model.OpenAdInfoModel
import ad.model.RiskSdkFilterModel
import ad.model.VideoInstanceConfigModel
import network.IgnoredReply
import network.ServiceLocator

@SuppressLint("StaticFieldLeak")
object VideoCacheManager {
    /**
     * Written only by showVideo and showAssignVideo, and reset to null at the start of each, so it
     * stays null if the chosen task shows nothing.
     */
    var currentVideoModel: RewardVideoCache? = null

    /**
     * Stored by initVideoAdData and run only when the normal task reports that its first load has
     * finished.
     */
    private var firstLoadCallBack: (() -> Unit)? = null
    var loadEnd: (() -> Unit)? = null

    /**
     * Normal task callbacks upload cache info tagged as type 0, and the task's loadStart event is
     * what starts the bidding load.
     */
    val videoNormalTask = VideoNormalTask(object : VideoNormalTask.VideoCacheCallBack {
        override fun uploadCacheAdInfo(adName: String?, list: List<RewardVideoCache>?, isClick: Boolean) {
            this@VideoCacheManager.uploadCacheAdInfo(0, adName, list, isClick)
        }

        override fun firstLoadEnd() {
            firstLoadCallBack?.invoke()
        }

        override fun loadEnd() {
            this@VideoCacheManager.loadEnd?.invoke()
        }

        override fun loadStart() {
            loadBiddingTask()
        }
    })

    /**
     * Loop task callbacks upload with type 1 and have no first-load event, so firstLoadCallBack
     * depends on the normal task alone.
     */
    val videoLoopTask = VideoLoopTask(object : VideoLoopTask.CacheCallback {
        override fun uploadCacheAdInfo(adName: String?, list: List<RewardVideoCache>?, isClick: Boolean) {
            this@VideoCacheManager.uploadCacheAdInfo(1, adName, list, isClick)
        }

        override fun loadEnd() {
            this@VideoCacheManager.loadEnd?.invoke()
        }
    })
    val videoBiddingTask = BidVideoAdController()

    /**
     * The order here sets priority: showVideo takes the first ready cache in this order, and the
     * cache numbers below are 1-based positions in this list.
     */
    val listVideo = arrayListOf<VideoInstanceConfigModel>()

    private val normalListVideo = arrayListOf<RewardVideoCache>()

    private val looperListVideo = arrayListOf<RewardVideoCache>()

    private var activity: Activity? = null

    /**
     * Only the lists are emptied; currentVideoModel, activity and the callbacks keep their values.
     */
    fun onDestory() {
        listVideo.clear()
        normalListVideo.clear()
        looperListVideo.clear()
    }


    /**
     * Finds the first ready loop cache and returns its 1-based position in listVideo, or 0 when
     * none is ready. For example, with listVideo [normal A, loop B] and only B ready, the result
     * is 2.
     */
    fun getCircleCacheNumber(): Int {
        val model = looperListVideo.firstOrNull { it.isLoaded && it.isAvailable() }
        listVideo.forEach {
            if (model == it.videoCacheModel) {
                return listVideo.indexOf(it) + 1
            }
        }
        return 0
    }

    fun getNormalCacheNumber(): Int {
        val model = normalListVideo.firstOrNull { it.isLoaded && it.isAvailable() }
        listVideo.forEach {
            if (model == it.videoCacheModel) {
                return listVideo.indexOf(it) + 1
            }
        }
        return 0
    }

    /**
     * Looks at both lists together and returns the first ready cache in listVideo order, or null.
     */
    fun getNextVideoCacheModel(): RewardVideoCache? {
        return listVideo.firstOrNull {
            val model = it.videoCacheModel
            if (model.isLoaded && model.isAvailable())
                return@firstOrNull true
            false
        }?.videoCacheModel
    }

    /**
     * Only a TTRewardVideoAd can count as installed: its package name is read through
     * RewardAdWrapper, and a blank name gives false without asking AdDownloadDao.
     */
    fun checkLocalVideoInstall(): Boolean {
        val ad = currentVideoModel?.wrapper?.getNativeAd()
        when (ad) {
            is TTRewardVideoAd -> {
                val ttAd = RewardAdWrapper(ad, "")
                var packageName = ttAd.getAdBundle(null)
                if (packageName.isBlank()) {
                    return false
                }
                return AdDownloadDao.INSTANCE.isAppInstalled(packageName)
            }
        }
        return false
    }

    fun showVideo(activityListener: AdVideoListener, result: (RewardVideoCache?) -> Unit) {

        // The candidate is the highest-priority ready cache; bidding still gets first say below.
        val videoModel = listVideo.map { it.videoCacheModel }
            .firstOrNull { it.isLoaded && it.isAvailable() }

        currentVideoModel = null

        // The candidate's adInfo, possibly null, is passed to the bidding price check; if bidding
        // wins, the bidding ad is shown and its callback reloads the normal task.
        if (videoBiddingTask.biddingPrice(videoModel?.wrapper?.adInfo)) {
            currentVideoModel = videoBiddingTask.showVideo(activityListener) {
                videoNormalTask.loadVideoAd()
            }
        } else if (videoModel != null && looperListVideo.contains(videoModel)) {
            currentVideoModel = videoLoopTask.showVideo(activityListener)
        } else {
            val nc = getCircleCacheNumber()
            val mc = getNormalCacheNumber()
            // A default loop load starts only when both numbers are nonzero and the loop cache
            // ranks below the normal one. For example, nc=3 and mc=1 loads; nc=1 and mc=3, or
            // either at 0, does not.
            if (!(nc == 0 || mc == 0 || nc <= mc)) {
                videoLoopTask.loadDefaultAd()
            }
            currentVideoModel = videoNormalTask.showVideo(activityListener)
        }
        // The loop task starts after the first show if it is not already looping.
        if (!videoLoopTask.isLooper) {
            videoLoopTask.startTask()
        }
        // The result callback runs at once, in the same call.
        result(currentVideoModel)
    }

    /**
     * Same choice as showVideo but with no bidding step: the given cache goes to the task whose
     * list holds it.
     */
    fun showAssignVideo(videoModel: RewardVideoCache, activityListener: AdVideoListener): RewardVideoCache? {
        currentVideoModel = null
        if (looperListVideo.contains(videoModel)) {
            currentVideoModel = videoLoopTask.showAssignVideo(videoModel, activityListener)
        } else {
            val nc = getCircleCacheNumber()
            val mc = getNormalCacheNumber()
            if (!(nc == 0 || mc == 0 || nc <= mc)) {
                videoLoopTask.loadDefaultAd()
            }
            currentVideoModel = videoNormalTask.showAssignVideo(videoModel, activityListener)
        }
        if (!videoLoopTask.isLooper) {
            videoLoopTask.startTask()
        }
        return currentVideoModel
    }

    /**
     * Replaces all three lists with the new configs: loadType 1 goes to the loop list and any
     * other value to the normal list. It then starts loading every task.
     */
    fun initVideoAdData(activity: Activity, adKey: String?, listVideo: ArrayList<VideoInstanceConfigModel>, firstLoadCallBack: (() -> Unit)?) {
        this.firstLoadCallBack = firstLoadCallBack
        activity.let {
            this.activity = it
            this.listVideo.clear()
            normalListVideo.clear()
            looperListVideo.clear()
            this.listVideo.addAll(listVideo)
            this.listVideo.forEach {
                if (it.loadType == 1)
                    looperListVideo.add(it.videoCacheModel)
                else
                    normalListVideo.add(it.videoCacheModel)
            }
            loadAllTaskVideoAd(it)
        }
    }

    /**
     * Each call makes a new cache for adKey, wrapped in a config with the given adSource.
     */
    fun buildVideoModel(activity: Activity, adKey: String, adSource: Int? = null): VideoInstanceConfigModel {
        val model = RewardVideoCache(activity, adKey)
        return VideoInstanceConfigModel(adKey, adSource, model)
    }

    // 加载Video广告
    private fun loadAllTaskVideoAd(context: Activity) {
        // Bidding is set up before the normal task, because the normal task's loadStart starts
        // bidding.
        videoBiddingTask.initVideoAdData(context)
        videoNormalTask.initVideoAdData(context, normalListVideo)
        videoLoopTask.initVideoAdData(context, looperListVideo)
    }

    private fun loadBiddingTask() {
        videoBiddingTask.startLoadBidding()
    }


    /**
     * 2 * 60 * 1000 = 120,000 ms, which is two minutes.
     */
    const val TIME_OUT = 2 * 60 * 1000L

    private fun uploadCacheAdInfo(type: Int, adName: String?, list: List<RewardVideoCache>? = null, isClick: Boolean = false) {
        //未开启缓存日志直接返回
        if ("0" == OnlineParamKeys.INSTANCE.getOnlineParams("ad_upload_log_enable")) return

        // Type 0 reports the normal list and any other type the loop list.
        val usableList = if (type == 0) normalListVideo else looperListVideo
        val adIdBuilder = StringBuffer()
        // Only caches that are loaded and not playing count as usable, and their keys are joined
        // with commas.
        usableList.forEach {
            if (it.isLoaded && !it.isPlaying) {
                adIdBuilder.append(it.adKey).append(",")
            }
        }
        val exceptionIdBuilder = StringBuffer()
        list?.forEach {
            exceptionIdBuilder.append(it.adKey).append(",")
        }
        val useableIds = adIdBuilder.toString()
        val exceIds = exceptionIdBuilder.toString()
        // Drops the trailing comma, so "a,b," becomes "a,b"; an empty builder gives "".
        val usableIdsString = if (useableIds.isBlank()) "" else useableIds.substring(0, useableIds.length - 1)
        val expIdString = if (exceIds.isBlank()) "" else exceIds.substring(0, exceIds.length - 1)
        // A non-click is sent as null, not "0".
        val isClickString = if (isClick) "1" else null
        // Fire-and-forget upload; IgnoredReply receives the result.
        ServiceLocator.create(CommonApi::class.java).uploadCacheInfo(
                type.toString(),
                adName,
                usableIdsString,
                expIdString,
                isClickString,
                AdSdk.app.packageName
        )
                .enqueue(IgnoredReply())
    }


    /**
     * A null filter does nothing. Filtering is also skipped until the normal task has finished its
     * first load, and only ready caches are checked.
     */
    fun filterSDKCache(filterModel: RiskSdkFilterModel?) {
        filterModel?.let { model ->
            if (!videoNormalTask.firstLoadEnd) {
                return
            }
            listVideo.forEach {
                val videoModel = it.videoCacheModel
                if (videoModel.isLoaded && videoModel.isAvailable()) {
                    filterSDK(videoModel, model)
                }
            }
        }
    }

    /**
     * The cache is cleared only when the flag for its adInfo type is "1": tt for OtherAdInfo, gt
     * for AdInfo, ks for KsAdInfo. Other types and values leave it alone.
     */
    private fun filterSDK(videoModel: RewardVideoCache, filterModel: RiskSdkFilterModel) {
        val ad = videoModel.wrapper?.adInfo
        when (ad) {
            is OtherAdInfo -> {
                if (filterModel.tt == "1") {
                    videoModel.clearCache()
                }
            }
            is AdInfo -> {
                if (filterModel.gt == "1") {
                    videoModel.clearCache()
                }
            }
            is KsAdInfo -> {
                if (filterModel.ks == "1") {
                    videoModel.clearCache()
                }
            }
        }
    }

    /**
     * pgm and scheme stay null unless the current native ad is one of the three wrapped types. Any
     * throwable is swallowed, so fields set before the failure are kept.
     */
    fun getOpenAdInfo(): OpenAdInfoModel {
        val ad = currentVideoModel?.wrapper?.getNativeAd()
        var resultModel = OpenAdInfoModel(null, null, currentVideoModel?.getAdType())
        try {
            when (ad) {
                is TTRewardVideoAd -> {
                    val ttAd = RewardAdWrapper(ad, "")
                    resultModel.pgm = ttAd.getAdBundle(null)
                    resultModel.scheme = ttAd.adScheme
                }
                is com.qq.e.ads.rewardvideo.RewardVideoAD -> {
                    val ttAd = GdtRewardReporter(ad, "")
                    resultModel.pgm = ttAd.getAdBundle(null)
                    resultModel.scheme = ttAd.adScheme
                }
                is KsRewardVideoAd -> {
                    val ttAd = KsRewardReporter(ad, "")
                    resultModel.pgm = ttAd.getAdBundle(null)
                    resultModel.scheme = ttAd.adScheme
                }
            }
        } catch (e: Throwable) {

        }
        return resultModel
    }


    /**
     * 检测Video广告缓存，返回首个可用且非当前播放的广告 adKey
     */
    fun checkTopAdId(): String? {
        listVideo.forEach {
            val videoModel = it.videoCacheModel
            // The currently shown cache is skipped even when it is still loaded and available.
            if (currentVideoModel != videoModel && videoModel.isLoaded && videoModel.isAvailable()) {
                return videoModel.adKey
            }
        }
        return null
    }
}
