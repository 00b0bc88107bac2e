/*
 * Loads one native express ad and hands its rendered view to the caller. loadAd builds a
 * NativeExpressAD through AdProviderFactory with a listener and the requested size, then starts
 * the request. On load, the first returned view is rendered, and only a successful render stores
 * it and reports true; a fill or render failure reports false. getAdView returns the stored view,
 * or a fresh blank View before any render succeeds. Exposure and click are recorded on adInfo, and
 * exposure is also sent through GdtAdReader.
 */
package ads.tencent.formats;

import android.content.Context;
import android.view.View;

import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.pelrizo.support.utils.utils.DensityUtils;

import app.download.sdk.SdkManager;
import ads.core.adapter.NativeAdAdapter;
import e.e.a.a.a.p.pair.IntPair;
import ads.core.log.AdLogger;
import ads.tencent.AdProviderFactory;
import ads.tencent.model.AdInfo;
import ads.tencent.report.GdtAdReader;
import ads.core.AdFormType;

/**
 * adSize.first and adSize.second go to the factory as width and height; a value of zero or less is
 * replaced by the fallbacks below.
 */
class NativeAdapter(override val adInfo: AdInfo, val adSize: IntPair, private val context: Context) :
    NativeAdAdapter<AdInfo, View> {
    override fun getContext(): Context = context

    /**
     * Null until the first successful render.
     */
    private var nativeAdView: NativeExpressADView? = null

    override fun loadAd(result: (Boolean) -> Unit) {
        AdLogger.log(SdkManager.instance.getConfig().application, "bu_splash", "广点通开始请求_${adInfo.adId}")
        val adListener = object : NativeExpressAD.NativeExpressADListener {
            override fun onRenderSuccess(view: NativeExpressADView?) {
                // The view is stored only on successful render, so getAdView returns a placeholder
                // until then. A view from an earlier load is released first.
                if (nativeAdView !== view) nativeAdView?.destroy()
                nativeAdView = view
                AdLogger.log(SdkManager.instance.getConfig().application, "bu_splash", "广点通渲染成功_${adInfo.adId}")
                result.invoke(true)
            }

            override fun onADLoaded(list: MutableList<NativeExpressADView>?) {
                AdLogger.log(SdkManager.instance.getConfig().application, "bu_splash", "广点通请求成功_${adInfo.adId}")
                // Only the first view is rendered; a null or empty list renders nothing, so this
                // callback produces no result.
                if (!list.isNullOrEmpty()) {
                    list[0].render()
                }
            }

            override fun onADExposure(view: NativeExpressADView?) {
                AdLogger.log(SdkManager.instance.getConfig().application, "bu_splash", "广点通曝光_${adInfo.adId}")
                adInfo.recordExposure()
                // The reporter gets the view passed to this callback, not the stored field.
                GdtAdReader(view, adInfo.adId, AdFormType.INFO).reportShow()
            }

            override fun onADClicked(view: NativeExpressADView?) {
                AdLogger.log(SdkManager.instance.getConfig().application, "bu_splash", "广点通点击_${adInfo.adId}")
                adInfo.recordClick()
            }

            override fun onADLeftApplication(view: NativeExpressADView?) {
                AdLogger.log(SdkManager.instance.getConfig().application, "bu_splash", "广点通离开应用_${adInfo.adId}")
            }

            override fun onADClosed(view: NativeExpressADView?) {
                AdLogger.log(SdkManager.instance.getConfig().application, "bu_splash", "广点通关闭广告_${adInfo.adId}")
            }

            override fun onNoAD(error: AdError?) {
                AdLogger.log(
                    SdkManager.instance.getConfig().application,
                    "bu_video_ads",
                    "广点通返回失败" + "code:${error?.errorCode}msg:${error?.errorMsg}_${adInfo.adId}_${adInfo.placementId}"
                )
                result.invoke(false)
            }

            override fun onRenderFail(view: NativeExpressADView?) {
                AdLogger.log(SdkManager.instance.getConfig().application, "bu_splash", "广点通渲染失败_${adInfo.adId}")
                result.invoke(false)
            }
        }
        // The NativeExpressAD object itself is not kept; only the rendered view from
        // onRenderSuccess is stored.
        AdProviderFactory.createNative(
            context,
            adInfo.placementId,
            getAdWidth(),
            getAdHeight(),
            adListener,
            adInfo.adConfig?.tk
        ).loadAD(1)
    }

    /**
     * A height of zero or less is sent to the factory as the fixed value -2, not derived from the
     * screen as the width is.
     */
    private fun getAdHeight(): Int {
        return if (adSize.second > 0) {
            adSize.second
        } else {
            -2
        }

    }

    /**
     * With adSize.first at 0 on a screen 1080 px wide, the width is 1080 px through px2dp.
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
     * Before a render succeeds, each call returns a new empty View, so a caller that attached the
     * view early must call again after result reports true.
     */
    override fun getAdView(): View {
        if (nativeAdView == null) {
            return View(context)
        }
        return nativeAdView!!
    }

    /**
     * Releases the stored view without clearing the field.
     */
    override fun destroy() {
        nativeAdView?.destroy()
    }
}
