package adsdk.engine.core.loader.model.listener

import app.download.sdk.AdResult

/**
 * What a rewarded video tells its cache while it loads and plays.
 */
interface RewardAdListener {
    fun onLoaded(ad: AdResult)
    fun onShow()
    fun onVideoBarClick()
    fun onClose(ad: AdResult)
    fun onVideoComplete()
    fun onSkippedVideo()
    /**
     * onSuccess means the reward was verified. onVideoComplete only means play ended.
     */
    fun onError(code: Int, message: String)
    fun onSuccess()
}
