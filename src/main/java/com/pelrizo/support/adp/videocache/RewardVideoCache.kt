/*
 * Keeps at most one loaded reward-video adapter for adKey and plays it in activity. load or
 * dispatchAdData fill it through RewardProvider and attach a LoadAdListener or DispatchAdListener.
 * Those listeners write back isPlaying, isSuccess, wrapper and listener as the ad shows, rewards
 * and closes. A cached ad counts as available only while the adapter reports valid and it is
 * younger than an online timeout.
 */
package com.pelrizo.support.adp.videocache

import android.app.Activity
import android.os.Handler
import android.os.Looper
import app.adfilter.OnlineParamKeys
import app.download.sdk.AdResult
import app.misoperation.MisoperationClient
import ads.provider.RewardProvider
import ad.core.AdSdk
import app.ad.callback.AdVideoListener
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.kwad.sdk.api.KsRewardVideoAd
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.pelrizo.support.adp.videocache.reflect.GdtRewardReporter
import com.pelrizo.support.adp.videocache.reflect.KsRewardReporter
import com.pelrizo.support.adp.videocache.reflect.RewardAdWrapper
import ads.core.adapter.RewardAdapter

class RewardVideoCache(
	val activity: Activity,
	val adKey: String,
	var enable: Boolean = true
) {
	/**
	 * Any non-null value sets isLoaded true, and null sets it false, so isLoaded never drifts from
	 * the wrapper.
	 */
	var wrapper: RewardAdapter<*, *>? = null
		internal set(value) {
			this.isLoaded = value != null
			field = value
		}

	var isLoaded: Boolean = false
		private set

	var loadNewAd: (() -> Unit)? = null
	var successAd: (() -> Unit)? = null

	internal val loadNewHandler: Handler = Handler(Looper.getMainLooper())

	var listener: AdVideoListener? = null

	private var videoStartTime = 0L

	var isPlaying: Boolean = false
		/**
		 * While playing, this cache is registered as MisoperationClient's current play model.
		 * Setting false unregisters it, unless another cache has taken its place.
		 */
		internal set(value) {
			if (value) {
				MisoperationClient.setCurrentPlayModel(this)
			} else if (MisoperationClient.currentPlayModel === this) {
				MisoperationClient.setCurrentPlayModel(null)
			}
			field = value
		}

	internal var isSuccess: Boolean = false

	private var cacheTime = 0L

	/**
	 * The online value is in seconds, so "600" gives 600000 ms. A null, blank or non-numeric value
	 * falls back to 30 minutes (1800000 ms). Assigned values are discarded.
	 */
	private var pastTime: Long
		get() {
			try {
				val pastTime = OnlineParamKeys.INSTANCE.getOnlineParams("ad_jlisp_jz_timeout")
				if (pastTime.isNullOrBlank().not()) {
					return pastTime!!.toLong() * 1000
				}
			} catch (e: Throwable) {
			}
			return 30L * 60 * 1000
		}
		set(value) {
		}

	/**
	 * For example, with the default timeout an ad cached 31 minutes ago is refused even if isValid
	 * is true. With no wrapper, the result is false.
	 */
	fun isAvailable(): Boolean {
		return wrapper?.let { adData ->
			val currentTime = System.currentTimeMillis()
			if (currentTime - cacheTime < pastTime) {
				adData.isValid()
			} else {
				false
			}
		} ?: false
	}

	/**
	 * An available cached ad short-circuits with true, and no request is made. Otherwise the old
	 * state is cleared first. A null adapter gives the listener onError with an empty message and
	 * the callback false.
	 */
	fun load(checkKey: Boolean, callback: ((result: Boolean) -> Unit)? = null) {
		if (isAvailable()) {
			callback?.invoke(true)
			return
		}
		wrapper = null
		isSuccess = false
		val reward = RewardProvider(activity)
		if (checkKey) {
			reward.checkRewardKey()
		}


		reward.loadAd(adKey) {
			if (it == null) {
				wrapper = null
				isPlaying = false
				isSuccess = false
				listener?.onError("")
				callback?.invoke(false)
			} else {
				wrapper = it
				it.receive(LoadAdListener(this))
				// Setting cacheTime starts the window that isAvailable measures against pastTime.
				cacheTime = System.currentTimeMillis()
				listener?.onLoaded(it.getAdData())
				callback?.invoke(true)
				AdRepoet("pre")
			}


		}
	}

	/**
	 * Follows the same flow as load, but builds the adapter from the given AdResult list, runs no
	 * key check and attaches DispatchAdListener.
	 */
	fun dispatchAdData(adData: List<AdResult>, callback: ((result: Boolean) -> Unit)? = null) {
		if (isAvailable()) {
			callback?.invoke(true)
			return
		}
		wrapper = null
		isSuccess = false
		RewardProvider(activity).loadAds(adData){
			if (it == null) {
				wrapper = null
				isPlaying = false
				isSuccess = false
				listener?.onError("")
				callback?.invoke(false)
			} else {
				wrapper = it
				it.receive(DispatchAdListener(this))
				cacheTime = System.currentTimeMillis()
				listener?.onLoaded(it.getAdData())
				callback?.invoke(true)
				AdRepoet("pre")
			}
		}
	}

	fun directPlay() {
		this.load(true) {
			if (it) {
				this.show()
			}
		}
	}

	/**
	 * Setting isPlaying true registers this cache with MisoperationClient before the ad shows. An
	 * unavailable ad is dropped and false is returned.
	 */
	fun show(): Boolean {
		if (isAvailable()) {
			videoStartTime = System.currentTimeMillis()
			isPlaying = true
			this.wrapper?.show(activity)
			return true
		}
		wrapper = null
		return false
	}

	/**
	 * Returns "0" when there is no wrapper, when the native ad is none of the three SDK types, or
	 * when any exception is thrown.
	 */
	fun getAdType(): String {
		try {
			this.wrapper?.let { ad ->
				wrapper?.getNativeAd()?.let {
					if (it is TTRewardVideoAd) {
						return it.interactionType.toString()
					} else if (it is KsRewardVideoAd) {
						return KsRewardReporter(it, adKey).getKSAdType().toString()
					} else if (it is com.qq.e.ads.rewardvideo.RewardVideoAD) {
						return GdtRewardReporter(it, adKey).getGTAdType().toString()
					}
				}
			}
			return "0"
		} catch (e: Exception) {
			return "0"
		}


	}

	fun clearCache() {
		this.wrapper = null
	}

	fun getUUid(): String? {
		return getCurrentAdData()?.getUuid()
	}

	fun getCurrentAdData(): AdResult? {
		return wrapper?.getAdData()
	}

	// Reports only when the user id is listed in the online parameter (one id or a comma-separated list).
	fun AdRepoet(reportAction: String) {
		try {
			var ads = OnlineParamKeys.INSTANCE.getOnlineParams("ad_report_detail_match")
			val adData = wrapper?.getNativeAd()
			if (adData is TTRewardVideoAd) {
				if (ads != null) {
					// Without a configured user id the method returns without reporting.
					val uid = AdSdk.config?.userId?.invoke() ?: return
					// The uid is compared as it is with the untrimmed list entries.
					val matched = ads.split(",").contains(uid)
					if (matched) {
						RewardAdWrapper(adData, adKey).rewardReport(reportAction, null, getUUid())
					}
				}

			}else if (adData is KsRewardVideoAd){
				if (ads != null) {
					val uid = AdSdk.config?.userId?.invoke() ?: return
					val matched = ads.split(",").contains(uid)
					if (matched) {
						KsRewardReporter(adData, adKey).rewardReport(reportAction, null, getUUid())
					}
				}

			} else if (adData is RewardVideoAD){
				if (ads != null) {
					val uid = AdSdk.config?.userId?.invoke() ?: return
					val matched = ads.split(",").contains(uid)
					if (matched) {
						GdtRewardReporter(
							adData,
							adKey
						).rewardReport(reportAction, null, getUUid())
					}
				}

			}
		} catch (e: Exception) {
		}
	}
}
