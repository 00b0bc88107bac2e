/*
 * Wraps a banner ad in a FrameLayout that the caller gets from getAdView. loadAd clears any
 * earlier banner, then builds a new one through AdProviderFactory with a listener. It sizes the
 * banner from adSize or the screen, adds it to the container and starts the request. The listener
 * passes load success or failure to the result callback, and on exposure or click it records the
 * event on adInfo and sends it through BannerClickReporter. The container is made once and kept
 * across loads, so a view taken before loadAd still shows whatever banner the latest load put into
 * it.
 */
package ads.tencent.formats;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.pelrizo.support.utils.utils.DensityUtils;

import app.download.sdk.SdkManager;
import ads.core.adapter.NativeAdAdapter;
import e.e.a.a.a.p.pair.IntPair;
import ads.core.log.AdLogger;
import ads.tencent.AdProviderFactory;
import ads.tencent.model.AdInfo;
import ads.tencent.report.BannerClickReporter;

/**
 * adSize.first and adSize.second are the width and height in dp; a value of zero or less falls
 * back to a size taken from the screen width.
 */
class BannerAdapter(override val adInfo: AdInfo, val adSize: IntPair, private val context: Activity) :
    NativeAdAdapter<AdInfo, UnifiedBannerView> {
    override fun getContext(): Activity = context

    private var bannerView: UnifiedBannerView? = null
    /**
     * Created once per adapter and never replaced, so callers can attach it to their layout before
     * any load finishes.
     */
    private var adContainer = FrameLayout(context)

    override fun loadAd(result: (Boolean) -> Unit) {
        // Releases the banner from any earlier load, and takes it out of the container, before a
        // new one is created.
        bannerView?.destroy()
        adContainer.removeAllViews()
        AdLogger.log(SdkManager.instance.getConfig().application, "bu_splash", "广点通开始请求_${adInfo.adId}")
        val adListener = object : UnifiedBannerADListener {
            override fun onADReceive() {
                AdLogger.log(SdkManager.instance.getConfig().application, "ads_sdk_event", "广点通Banner_加载成功_${adInfo.adId}")
                // Success is reported as soon as the ad is received, before any exposure.
                result.invoke(true)
            }

            override fun onNoAD(error: AdError?) {
                AdLogger.log(
                    SdkManager.instance.getConfig().application,
                    "ads_sdk_event",
                    "广点通BannerSDK失败code:${error?.errorCode}_msg:${error?.errorMsg}_${adInfo.adId}_${adInfo.placementId}"
                )
                result.invoke(false)
            }

            override fun onADExposure() {
                AdLogger.log(SdkManager.instance.getConfig().application, "ads_sdk_event", "广点通Banner_曝光_${adInfo.adId}")
                adInfo.recordExposure()
                // The reporter reads the bannerView field when the callback runs, not the view
                // that existed when the listener was made.
                BannerClickReporter(bannerView, adInfo.adId).reportShow()
            }

            override fun onADClosed() {
                AdLogger.log(SdkManager.instance.getConfig().application, "ads_sdk_event", "广点通Banner_关闭_${adInfo.adId}")

            }

            override fun onADClicked() {
                AdLogger.log(SdkManager.instance.getConfig().application, "ads_sdk_event", "广点通Banner_点击_${adInfo.adId}")
                adInfo.recordClick()
                BannerClickReporter(bannerView, adInfo.adId).report()
            }

            override fun onADLeftApplication() {
                AdLogger.log(SdkManager.instance.getConfig().application, "ads_sdk_event", "广点通Banner_离开应用_${adInfo.adId}")

            }
        }
        // tk is null when adInfo has no adConfig.
        bannerView = AdProviderFactory.createBanner(
            context,
            adInfo.placementId,
            adListener,
            adInfo.adConfig?.tk
        )
        bannerView?.setRefresh(0)
        // The helpers return dp, and these values are converted to pixels for the layout params.
        val width = DensityUtils.dp2px(SdkManager.instance.getConfig().application, getAdWidth())
        val height = DensityUtils.dp2px(SdkManager.instance.getConfig().application, getAdHeight())
        val params = FrameLayout.LayoutParams(width, height)
        adContainer.addView(bannerView, params)
        //开始获取广告
        bannerView?.loadAD();
    }

    /**
     * With adSize.first at 0 on a screen 1080 px wide, the width is 1080 px through px2dp, and
     * loadAd turns it back with dp2px.
     */
    private fun getAdWidth(): Int {
        return if (adSize.first > 0) {
            adSize.first
        } else {
            DensityUtils.px2dp(
                SdkManager.instance.getConfig().application,
                SdkManager.instance.getConfig().application.getResources().getDisplayMetrics().widthPixels
            );
        }

    }

    /**
     * The fallback height is a fifth of the screen width, so a screen 1080 px wide gives a base of
     * 216 px before px2dp, which keeps the banner at a 5:1 ratio.
     */
    private fun getAdHeight(): Int {
        return if (adSize.second > 0) {
            adSize.second
        } else {
            DensityUtils.px2dp(
                SdkManager.instance.getConfig().application,
                SdkManager.instance.getConfig().application.getResources().getDisplayMetrics().widthPixels / 5
            );
        }
    }

    /**
     * Returns the same container on every call, whether or not a banner has loaded.
     */
    override fun getAdView(): View {
        return adContainer
    }

    /**
     * Releases only the banner; the container and its children are left as they are.
     */
    override fun destroy() {
        bannerView?.destroy()
    }
}
