/*
 * Relays reward-ad callbacks for ads built by dispatchAdData to the owning RewardVideoCache's
 * listener, and writes the ad's state back into that cache. Show and click are also reported
 * through AdRepoet. On close or error the cache drops its wrapper, so isLoaded becomes false.
 */
package com.pelrizo.support.adp.videocache

import app.adfilter.AdFilterManager
import app.download.sdk.AdResult
import adsdk.engine.core.loader.model.listener.RewardAdListener

class DispatchAdListener(
	private val owner: RewardVideoCache,
) : RewardAdListener {

	override fun onLoaded(ad: AdResult) {
	}

	override fun onShow() {
		owner.listener?.onShow()
		owner.AdRepoet("show")
	}

	override fun onVideoBarClick() {
		owner.listener?.onVideoBarClick()
		owner.AdRepoet("click")
	}

	/**
	 * successAd fires only if onSuccess was reported for this ad. wrapper.load() must run before
	 * wrapper is nulled, or the safe call would do nothing. loadNewAd is posted one second later
	 * on the main looper.
	 */
	override fun onClose(ad: AdResult) {
		if (owner.isSuccess) {
			owner.successAd?.invoke()
		}
		owner.isPlaying = false
		owner.listener?.onClose(ad)
		owner.wrapper?.load()
		owner.wrapper = null
		owner.listener = null
		owner.loadNewHandler.postDelayed({ owner.loadNewAd?.invoke() }, 1000)
		AdFilterManager.updateFilterConfig()
	}

	override fun onVideoComplete() {
		owner.listener?.onComplete()
	}

	override fun onSkippedVideo() {
		owner.listener?.onSkippedVideo()
	}

	override fun onError(code: Int, message: String) {
		owner.isPlaying = false
		owner.isSuccess = false
		owner.wrapper = null
		owner.listener?.onError(message)
	}

	override fun onSuccess() {
		owner.isSuccess = true
		owner.listener?.onSuccess()
	}
}
