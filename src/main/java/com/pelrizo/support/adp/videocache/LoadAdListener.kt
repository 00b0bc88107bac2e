/*
 * Relays reward-ad callbacks for ads built by load to the owning RewardVideoCache's listener, and
 * records playing and success state back into that cache. It mirrors DispatchAdListener step for
 * step.
 */
package com.pelrizo.support.adp.videocache

import app.adfilter.AdFilterManager
import app.download.sdk.AdResult
import adsdk.engine.core.loader.model.listener.RewardAdListener

class LoadAdListener(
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
	 * On close, the reward callback runs before the listener is cleared. The wrapper is asked to
	 * load() and then dropped. A new load is requested one second later.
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

	/**
	 * Dropping the wrapper here makes isAvailable false, so a later show returns false until the
	 * next load.
	 */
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
