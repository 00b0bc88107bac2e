/*
 * Matches stored ad records against installed apps and a timeout, and picks one record to use. A
 * record is stale once it is older than AdOptManager.recordTimeOut seconds or its bundle has a
 * launch intent, and stale records go to hasBundle. checkAdExist handles one form type through the
 * sources in preConfig.followSpot, and uploadAdInfoStrategy tries form types in a fixed order.
 */
package app.ad.tasknet

import ad.core.AdSdk
import ad.model.AdSpotResponse
import adp.opt.AdOptManager
import ads.core.AdFormType
import ads.core.AdRepository
import ads.core.AdSourceType
import ads.model.AdInfoModel
import androidx.annotation.WorkerThread
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.pelrizo.support.adp.videocache.reflect.RewardAdWrapper
import download.state.DownloadState
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AdRecordManager {
    //广告规则配置，checkAdExist 据其 followSpot 筛选广告源
    var preConfig: AdSpotResponse? = null

    fun clearAdRecordAppData() {
        // 在后台协程中执行
        GlobalScope.launch {
            val currentTimeMillis = System.currentTimeMillis()
            val dao = AdRepository.INSTANCE
            val list = dao.listAll()
            for (item in list) {
                // 已安装或已超时的记录被清除
                if (isFileInstall(item.adBundle) || currentTimeMillis > item.createTime.toLong() + AdOptManager.recordTimeOut * 1000) {
                    dao.hasBundle(item.adBundle)
                }
            }
        }
    }

    fun changeState(str: String?): DownloadState {
        // Null or any text other than "0" to "6" falls back to ERROR_END, the same result as "6".
        return when(str) {
            "0" -> DownloadState.PREPA_DOWNLOAD //广告开始下载
            "1" -> DownloadState.DOWNLOAD_END //广告结束下载
            "2" -> DownloadState.INSTALL_END //广告安装完成
            "3" -> DownloadState.OPEN_END //广告已安装，并且被打开
            "4" -> DownloadState.KEEP_USER //广告已安装，并且保留用户
            "5" -> DownloadState.NORMAL_END //广告结束
            "6" -> DownloadState.ERROR_END //广告失败终止
            else -> DownloadState.ERROR_END
        }
    }

    fun isFileInstall(bundle: String?): Boolean {
        if (bundle == null) {
            return false
        }
        val pm = AdSdk.app.packageManager
        // A bundle counts as installed only if it has a launch intent, so an installed package
        // with no launcher entry reads as not installed.
        return pm.getLaunchIntentForPackage(bundle) != null
    }

    private fun checkAdExist(formType: AdFormType): AdInfoModel? {
        // With no followSpot, nothing is returned and the repository is left untouched.
        if (preConfig?.followSpot == null) {
            return null
        }
        val data = AdRepository.INSTANCE.listByFormType(formType.value)
        val currentTimeMillis = System.currentTimeMillis()
        val adList = mutableListOf<AdInfoModel>()
        for (item in data) {
            // If toLong cannot parse createTime it throws, and that record is treated like an
            // expired one.
            try {
                if (currentTimeMillis < item.createTime.toLong() + AdOptManager.recordTimeOut * 1000 && !isFileInstall(item.adBundle)) {
                    adList.add(item)
                } else {
                    AdRepository.INSTANCE.hasBundle(item.adBundle)
                }
            } catch (e: Throwable) {
                AdRepository.INSTANCE.hasBundle(item.adBundle)
            }
        }

        // The list is reversed so that records later in the repository list win within each
        // source.
        adList.reverse()

        //优先按照顺序使用穿山甲
        val ttFollow: List<String>? = preConfig?.followSpot?.tt
        if (ttFollow != null && ttFollow.isNotEmpty()) {
            // A first entry of "999" admits this source for every form type, and the return inside
            // forEach leaves checkAdExist with the first matching record.
            if (ttFollow.contains(formType.value) || ttFollow[0] == "999") {
                adList
                    .filter { it.adSourceType == AdSourceType.PANGlE.value }
                    .forEach { item ->
                            return item
                    }
            }
        }

        //其次为优量汇
        val gtFollow: List<String>? = preConfig?.followSpot?.gt
        if (gtFollow != null && gtFollow.isNotEmpty()) {
            if (gtFollow.contains(formType.value) || gtFollow[0] == "999") {
                adList
                    .filter { it.adSourceType == AdSourceType.GDT.value }
                    .forEach { item ->
                            return item
                    }
            }
        }

        //最后为快手
        val ksFollow: List<String>? = preConfig?.followSpot?.ks
        if (ksFollow != null && ksFollow.isNotEmpty()) {
            if (ksFollow.contains(formType.value) || ksFollow[0] == "999") {
                adList
                    .filter { it.adSourceType == AdSourceType.KS.value }
                    .forEach { item ->
                            return item
                    }
            }
        }

        return null
    }

    /**
     * Returns the first record found, trying reward, interstitial, full, info, splash and then
     * banner, and each attempt may also pass stale records of that type to hasBundle.
     */
    @WorkerThread
    fun uploadAdInfoStrategy(): Any? {
        //优先激励广告
        return checkAdExist(AdFormType.REWARD) ?: //其次插屏
        checkAdExist(AdFormType.INTERSTITIAL) ?: checkAdExist(AdFormType.FULL) ?: checkAdExist(
            AdFormType.INFO
        ) ?: checkAdExist(AdFormType.SPLASH) ?: checkAdExist(AdFormType.BANNER)
    }

    @WorkerThread
    private fun checkInstall(ad: TTRewardVideoAd): Boolean {
        // The wrapper is built with an empty string, and the bundle it reports goes to the
        // launch-intent check.
        val bundle = RewardAdWrapper(ad, "").getAdBundle(null)
        return isFileInstall(bundle)
    }

}
