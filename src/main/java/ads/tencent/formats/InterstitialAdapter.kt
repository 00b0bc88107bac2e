/*
 * Loads and shows a full-screen interstitial ad and forwards its lifecycle to an
 * AdInteractionListener. loadAd releases any earlier ad, builds a new one through
 * AdProviderFactory with a listener, sets a video option and requests it; show then displays it on
 * a given activity. The load result reaches the caller only from render success or from render or
 * fill failure. Receipt, exposure, click and close go to whatever listener setListener has stored.
 * Exposure and click are also recorded on adInfo and sent through FullScreenClickReporter.
 */
package ads.tencent.formats;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.pelrizo.support.utils.utils.ActivityUtils;

import app.download.sdk.SdkManager;
import ads.core.adapter.FullAdapter;
import ads.core.listener.AdErrorCode;
import ads.core.listener.AdInteractionListener;
import ads.core.log.AdLogger;
import ads.core.AdFormType;
import ads.tencent.AdProviderFactory;
import ads.tencent.model.AdInfo;
import ads.tencent.report.FullScreenClickReporter;

class InterstitialAdapter(override val adInfo: AdInfo, private val context: Activity) :
    FullAdapter<AdInfo, UnifiedInterstitialAD> {
    override fun getContext(): Activity = context

    private var interstitialAd: UnifiedInterstitialAD? = null
    /**
     * Stays null until setListener is called, and while it is null, events are only logged; it
     * must be set before loadAd for onLoaded and the other events to reach the caller.
     */
    private var listener: AdInteractionListener? = null

    override fun loadAd(result: (Boolean) -> Unit) {
        // Releases the ad from any earlier load before a new one is created.
        interstitialAd?.destroy()
        AdLogger.log(SdkManager.instance.getConfig().application, "bu_video_ads", "开始广点通全屏_${adInfo.adId}")
        val adListener = object : UnifiedInterstitialADListener {
            override fun onRenderSuccess() {
                AdLogger.log(SdkManager.instance.getConfig().application, "ads_video_event", "广点通_全屏视频_渲染成功_${adInfo.adId}")
                listener?.onRenderSuccess()
                // Success is reported only after render, not on receipt, so a true result means a
                // rendered ad is ready for show.
                result.invoke(true)
            }

            override fun onRenderFail() {
                AdLogger.log(SdkManager.instance.getConfig().application, "ads_video_event", "广点通_全屏视频_渲染失败_${adInfo.adId}")
                listener?.onError(AdErrorCode.RenderFail.code, AdErrorCode.RenderFail.message)
                result.invoke(false)
            }

            override fun onADReceive() {
                AdLogger.log(SdkManager.instance.getConfig().application, "bu_video_ads", "广点通全屏返回成功_${adInfo.adId}")
                // onLoaded is skipped when the activity that created the ad is no longer valid;
                // the render callbacks can still invoke result afterwards.
                if (ActivityUtils.isActivityInvalid(context)) {
                    return
                }
                listener?.onLoaded()
            }

            override fun onVideoCached() {
                AdLogger.log(SdkManager.instance.getConfig().application, "ads_video_event", "广点通_全屏视频_缓存成功_${adInfo.adId}")
            }

            override fun onNoAD(error: AdError?) {
                AdLogger.log(
                    SdkManager.instance.getConfig().application,
                    "bu_video_ads",
                    "广点通全屏视频返回失败" + "code:${error?.errorCode}msg:${error?.errorMsg}_${adInfo.adId}_${adInfo.placementId}"
                )
                // A null error becomes code -1 with an empty message.
                listener?.onError(error?.errorCode ?: -1, error?.errorMsg ?: "")
                result.invoke(false)
            }

            override fun onADOpened() {
                AdLogger.log(SdkManager.instance.getConfig().application, "ads_video_event", "广点通_全屏视频_展开_${adInfo.adId}")

            }

            override fun onADExposure() {
                AdLogger.log(SdkManager.instance.getConfig().application, "ads_video_event", "广点通_全屏视频_曝光_${adInfo.adId}")
                adInfo.recordExposure()
                // The reporter reads the interstitialAd field when exposure fires, so it sees the
                // ad from the latest loadAd.
                FullScreenClickReporter(interstitialAd, adInfo.adId, AdFormType.FULL).reportShow()
                listener?.onShow()
            }

            override fun onADClicked() {
                AdLogger.log(SdkManager.instance.getConfig().application, "ads_video_event", "广点通_全屏视频_点击_${adInfo.adId}")
                adInfo.recordClick()
                FullScreenClickReporter(interstitialAd, adInfo.adId, AdFormType.FULL).report()
                listener?.onClick()
            }

            override fun onADLeftApplication() {
                AdLogger.log(SdkManager.instance.getConfig().application, "ads_video_event", "广点通_全屏视频_离开_${adInfo.adId}")
            }

            override fun onADClosed() {
                AdLogger.log(SdkManager.instance.getConfig().application, "ads_video_event", "广点通_全屏视频_关闭_${adInfo.adId}")
                // Close is only forwarded; the ad object stays held until destroy or the next
                // loadAd.
                listener?.onClose()
            }
        }
        interstitialAd = AdProviderFactory.createInterstitial(
            context,
            adInfo.placementId,
            adListener,
            adInfo.adConfig?.tk
        )
        // Autoplay is not muted, so the video starts with sound.
        val option = VideoOption.Builder()
            .setAutoPlayMuted(false)
            .build()
        interstitialAd?.setVideoOption(option)
        interstitialAd?.loadFullScreenAD()
    }

    override fun setListener(listener: AdInteractionListener) {
        this.listener = listener
    }

    /**
     * Does nothing when the given activity is invalid or when no ad has been created yet.
     */
    override fun show(activity: Activity) {
        if (ActivityUtils.isActivityInvalid(activity)) {
            return
        }
        interstitialAd?.showFullScreenAD(activity)
    }

    /**
     * Releases the ad but keeps the stored listener.
     */
    override fun destroy() {
        interstitialAd?.destroy()
    }
}
