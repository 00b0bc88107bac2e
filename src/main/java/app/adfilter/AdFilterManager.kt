/*
 * Fetches a remote ad-filter configuration and applies it to the ad SDKs. On first access, the
 * object registers one loader class per ad source with the filter registry of `SdkManager`.
 * `extraUpdateSDKAdFilterConfig` makes a fetch only when a random draw passes an online
 * probability. `ShowTipCallback` then decodes the response through `Vlog.d`, rejects stale
 * timestamps, filters the video cache, may show a tip and reports the outcome.
 * `updateFilterConfig` sends two independent requests: one replaces `adFilterConfig` with no
 * checks, and the other clears the registry and sets `MultiVideoAdCache.filterScope`. Both paths
 * write `adFilterConfig`, so whichever response is handled last wins.
 */
package app.adfilter

import android.widget.Toast
import com.bytedance.sdk.b.a.Vlog
import com.google.gson.Gson
import com.pelrizo.support.adp.videocache.MultiVideoAdCache
import com.pelrizo.support.adp.videocache.VideoCacheManager
import ad.core.AdSdk
import ad.core.api.CommonApi
import ad.model.ApiResponse
import ad.model.RiskSdkFilterModel
import ad.model.VideoExtraInfoModel
import network.ServiceLocator
import app.download.sdk.SdkManager
import app.gdt.loader.GdtAdLoader
import app.calralin.loader.KsAdLoader
import app.pangle.loader.PangleAdLoader
import ads.core.AdSourceType
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.random.Random

/**
 * 广告安全过滤管理器
 */
object AdFilterManager {

    /**
     * Stays null until a response parses. `ShowTipCallback` sets it only after the timestamp
     * check, and `FilterConfigCallback` sets it unchecked.
     */
    var adFilterConfig: RiskSdkFilterModel? = null

    /**
     * 执行设置过滤广告的逻辑
     */
    init {
        // This runs once, on first access to the object.
        var sdkManager = SdkManager.instance
        // Each source type value maps to a one-element list holding its loader class.
        sdkManager.filterRegistry.registerResolvers(AdSourceType.PANGlE.value, listOf(PangleAdLoader::class.java))
        sdkManager.filterRegistry.registerResolvers(AdSourceType.GDT.value, listOf(GdtAdLoader::class.java))
        sdkManager.filterRegistry.registerResolvers(AdSourceType.KS.value, listOf(KsAdLoader::class.java))
    }

    /**
     * 更新SDK广告过滤的配置
     */
    fun extraUpdateSDKAdFilterConfig(isShowTip: Boolean = false, applySuccess: (Boolean) -> Unit) {
        //这里控制调用广告SDK过滤配置的调用概率
            val dasspDialProbabity = OnlineParamKeys.INSTANCE.getOnlineParams("filter_ad_update_probabity")?.toIntOrNull()?.coerceIn(0, 100)
            // With the parameter "30", `nextInt(100)` yields 0 to 99, so about 30% of calls fetch.
            // A value of "150" clamps to 100 and always fetches. A value of "0", a missing value
            // or a non-number never fetches and reports success right away, on the caller's
            // thread.
            if (dasspDialProbabity != null && Random.nextInt(100) < dasspDialProbabity) {
                //通过了概率检测，让我们开始调用远程配置的拉取吧
                ServiceLocator.getService(CommonApi::class.java).getDasspDiadal(AdSdk.app.packageName, AdSdk.config?.smdid?.invoke()).enqueue(ShowTipCallback(applySuccess, isShowTip))
            } else {
                //直接回调更新成功
                applySuccess(true)
            }
    }

    /**
     * On each path shown, `applySuccess` is invoked exactly once per request: false on failure, a
     * non-zero code or a stale timestamp, and true otherwise.
     */
    private class ShowTipCallback(private val applySuccess: (Boolean) -> Unit, private val isShowTip: Boolean) : Callback<ApiResponse> {
        override fun onFailure(call: Call<ApiResponse>, e: Throwable) {
            //调用失败，更新失败了
            applySuccess(false)
        }

        override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
            // A null body, as with an HTTP error response, compares unequal to 0 and reports
            // failure.
            if (response.body()?.code == 0) {
                try {
                    // Blank data skips all updates but still reaches the success report below.
                    response.body()?.data?.takeIf { it.isNotBlank() }?.let { request ->
                        val config = Gson().fromJson(Vlog.d(AdSdk.app, request), RiskSdkFilterModel::class.java)
                        // A config without a timestamp skips the freshness check and is accepted.
                        // For example, with now at 1000000 and a timestamp of 999300, the
                        // difference is 700, which exceeds 600 and is rejected.
                        config?.timestamp?.toLong()?.let {
                            // Both sides are in seconds. A timestamp further than the valid window
                            // (default 600 s) into the past or future reports failure, keeps the
                            // config held before and skips the cache filtering and tip.
                            if (Math.abs((System.currentTimeMillis() / 1000) - it) > getVaildTime()) {
                                applySuccess(false)
                                return
                            }
                        }
                        // The cache is filtered with the newly stored config before any tip
                        // appears.
                        adFilterConfig = config
                        VideoCacheManager.filterSDKCache(adFilterConfig)
                        adFilterConfig?.tips?.let {
                            if(it.isNotBlank() && isShowTip) {
                                Toast.makeText(AdSdk.app, adFilterConfig?.tips, Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                } catch (e: Throwable) { }
                // Success is reported even when the catch above swallowed a decode or parse error.
                applySuccess(true)
            }else{
                applySuccess(false)
            }
        }
    }

    /**
     * 更新过滤广告配置
     */
    fun updateFilterConfig(){
        //更新广告屏蔽的参数
        ServiceLocator.getService(CommonApi::class.java).getDasspDiadal(AdSdk.app.packageName, AdSdk.config?.smdid?.invoke()).enqueue(FilterConfigCallback())
        val timestamp = System.currentTimeMillis() / 1000
        ServiceLocator.getService(CommonApi::class.java).getDasspAddks(AdSdk.app.packageName, AdSdk.config?.smdid?.invoke()).enqueue(ScopeConfigCallback())
    }

    /**
     * Replaces `adFilterConfig` with no timestamp check, cache filtering or tip. Failures and
     * non-zero codes leave the old value unchanged.
     */
    private class FilterConfigCallback : Callback<ApiResponse> {
        override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
            if (response.body()?.code == 0) {
                try {
                    response.body()?.data?.takeIf { it.isNotBlank() }?.let { request ->
                        adFilterConfig = Gson().fromJson(Vlog.d(AdSdk.app, request), RiskSdkFilterModel::class.java)
                    }
                } catch (e: Throwable) { }
            }
        }

        override fun onFailure(call: Call<ApiResponse>, e: Throwable) { }
    }

    private class ScopeConfigCallback : Callback<ApiResponse> {
        override fun onResponse(call: Call<ApiResponse>, response: Response<ApiResponse>) {
            if (response.body()?.code == 0) {
                var sdkManager = SdkManager.instance
                // The filter entries are cleared whenever the code is 0, before the body is
                // parsed. A blank or unparsable body still leaves them empty.
                sdkManager.filterRegistry.clearInfos()
                try {
                    response.body()?.data?.takeIf { it.isNotBlank() }?.let { request ->
                        MultiVideoAdCache.filterScope = Gson().fromJson(Vlog.d(AdSdk.app, request), VideoExtraInfoModel::class.java)
                    }
                } catch (e: Throwable) { }
            }
        }

        override fun onFailure(call: Call<ApiResponse>, e: Throwable) { }
    }

    private fun setVaildTime(validTime: Long){ }

    /**
     * 获得广告屏蔽的有效时间
     */
    private fun getVaildTime() = try {
        //尝试从线上参数中获得广告屏蔽的有效时间
        OnlineParamKeys.INSTANCE.getOnlineParams("shield_valid_time")?.takeIf { it.isNotBlank() }?.toLong() ?: 600L
    } catch (ex: Throwable) {
        // A non-numeric value makes `toLong` throw, and the method falls back to the same 600 s
        // used for a missing or blank parameter.
        600L
    }

}
