package adp.opt

import android.text.format.Time
import ad.core.AdSdk
import ad.core.api.CommonApi
import app.adfilter.OnlineParamKeys
import ad.model.AdStatusInfo
import ad.model.ApiResponse2
import ad.model.DlRewardData
import ad.model.ProgressTaskModel
import app.misoperation.MisoperationClient
import download.state.DownloadState
import app.ad.tasknet.AdTaskNetRepository
import app.ad.storage.AdDownloadDao
import ads.core.AdRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import network.ServiceLocator
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object AdOptManager {

    internal fun adMaterialDataInit() {
        AdRepository.INSTANCE.setEnabled(recordEnable, recordTimeOut)
    }

    internal fun enableErrorClick() {
        MisoperationClient.registerApplication()
    }

    fun getRetentionApp(result: (AdStatusInfo?) -> Unit) {
        GlobalScope.launch {
            try {
                val currentTime = System.currentTimeMillis() / 1000
                // Both entry points run the same three filters in order. The third one deletes
                // records, so a record is only deleted if it passed the first two. Any non-numeric
                // time makes toLong throw, and the catch below ends the whole call silently.
                val listReward = AdDownloadDao.INSTANCE.qureyAll().filter {
                    !it.nextRewardTime.isNullOrBlank() && !it.expirationTime.isNullOrBlank()
                }.filter {
                    // A null open time becomes "0", which is the epoch and so never today; a
                    // record that was never opened stays eligible.
                    val localOpenTime = it.localOpenTime ?: "0"
                    if (!openTimeIsToday(localOpenTime)) {
                        val time = it.nextRewardTime ?: "0"
                        // nextRewardTime and expirationTime are compared as epoch seconds, but
                        // localOpenTime is stored in milliseconds.
                        currentTime > time.toLong()
                    } else {
                        false
                    }
                }.filter {
                    val expirationTime = it.expirationTime ?: "0"
                    // Records that have expired or whose file is not installed are removed from
                    // storage here, not just skipped.
                    if (currentTime > expirationTime.toLong() || !it.isFileInstall()) {
                        AdDownloadDao.INSTANCE.deletByTaskId(it.taskId)
                        false
                    } else {
                        true
                    }
                }.sortedBy {
                    it.nextRewardTime?.toLong()
                }
                if (listReward.isNotEmpty()) {
                    val adStatus = listReward[0]
                    // Stamping the open time before handing the record out keeps it from being
                    // offered again on the same calendar day.
                    adStatus.localOpenTime = (System.currentTimeMillis()).toString()
                    AdDownloadDao.INSTANCE.updateInfo(adStatus)
                    // result is called only when a record qualifies; it is never called with null.
                    launch(Dispatchers.Main) {
                        result.invoke(adStatus)
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    fun openRetentionApp() {
        GlobalScope.launch {
            try {
                val currentTime = System.currentTimeMillis() / 1000
                val listReward = AdDownloadDao.INSTANCE.qureyAll().filter {
                    !it.nextRewardTime.isNullOrBlank() && !it.expirationTime.isNullOrBlank()
                }.filter {
                    val localOpenTime = it.localOpenTime ?: "0"
                    if (!openTimeIsToday(localOpenTime)) {
                        val time = it.nextRewardTime ?: "0"
                        currentTime > time.toLong()
                    } else {
                        false
                    }
                }.filter {
                    val expirationTime = it.expirationTime ?: "0"
                    if (currentTime > expirationTime.toLong() || !it.isFileInstall()) {
                        AdDownloadDao.INSTANCE.deletByTaskId(it.taskId)
                        false
                    } else {
                        true
                    }
                }.sortedBy {
                    it.nextRewardTime?.toLong()
                }
                if (listReward.isNotEmpty()) {
                    val adStatus = listReward[0]
                    adStatus.localOpenTime = (System.currentTimeMillis()).toString()
                    AdDownloadDao.INSTANCE.updateInfo(adStatus)
                    launch(Dispatchers.Main) {
                        adStatus.startApp(AdSdk.app)
                        taskDoReward(adStatus.taskId) { _, _ ->
                        }
                    }
                }
            } catch (e: Throwable) {
            }
        }
    }

    fun taskDoReward(id: String, result: (Boolean, String?) -> Unit) {
        val currentTime = System.currentTimeMillis() / 1000
        ServiceLocator.get(CommonApi::class.java).receiveRewardsTask(
            AdSdk.app.packageName,
            id
        ).enqueue(object : Callback<ApiResponse2<DlRewardData>> {
            override fun onFailure(call: Call<ApiResponse2<DlRewardData>>, t: Throwable) {
                result.invoke(false, null)
            }

            override fun onResponse(
                call: Call<ApiResponse2<DlRewardData>>,
                response: Response<ApiResponse2<DlRewardData>>
            ) {
                GlobalScope.launch {
                    // This update runs after result below has already been called, so callers
                    // cannot rely on storage having changed yet.
                    if (response.body()?.code == 0) {
                        val retentionPlan = response.body()?.data?.retention?.takeIf {
                            !it.countdown.isNullOrBlank()
                        }
                        // Despite the name, this becomes true when a stored record was found and
                        // updated. If code is 0 but there is no countdown or no stored record, the
                        // local entry is deleted.
                        var statusDelete = false
                        if (retentionPlan != null) {
                            val adStatus = AdDownloadDao.INSTANCE.queryByTaskId(id)
                            adStatus?.nextRewardTime = retentionPlan.countdown
                            adStatus?.expirationTime = retentionPlan.expiration_time
                            adStatus?.let { AdDownloadDao.INSTANCE.updateInfo(it) }?.let {
                                statusDelete = true
                            }
                        }
                        if (!statusDelete) {
                            // 查询失败则删除本地信息
                            AdDownloadDao.INSTANCE.deletByTaskId(id)
                        }
                    }
                }
                result.invoke(response.body()?.code == 0, response.body()?.msg)
            }
        })
    }

    fun taskDoDownloaded(id: String, result: (Boolean) -> Unit) {
        AdTaskNetRepository.updateTaskStatus(
            id,
            DownloadState.DOWNLOAD_END.state
        ) {
            result.invoke(it?.code == 0)
        }
    }

    fun taskDoInstalled(id: String, result: (Boolean) -> Unit) {
        AdTaskNetRepository.updateTaskStatus(
            id,
            DownloadState.INSTALL_END.state
        ) {
            result.invoke(it?.code == 0)
        }
    }

    fun taskDoComplete(id: String, result: (Boolean, String?) -> Unit) {
        AdTaskNetRepository.updateTaskStatus(
            id,
            DownloadState.OPEN_END.state
        ) {
            result.invoke(it?.code == 0, it?.msg)
        }
    }

    fun taskDoError(id: String, result: (Boolean) -> Unit) {
        AdTaskNetRepository.updateTaskStatus(
            id,
            DownloadState.ERROR_END.state
        ) {
            result.invoke(it?.code == 0)
        }
    }

    fun createNewTask(result: (ProgressTaskModel?) -> Unit) {
        AdTaskNetRepository.createDLNewTask(result)
    }

    /**
     * Compares calendar dates in the device's default time zone. An unparseable value falls back
     * to the epoch, which is not today.
     */
    private fun openTimeIsToday(localOpenTime: String): Boolean {
        val startTime = Time()
        startTime.set(try {
            localOpenTime.toLong()
        } catch (e: Exception) {
            0L
        })
        var year = startTime.year
        var month = startTime.month
        var day = startTime.monthDay

        startTime.set(System.currentTimeMillis())
        val endYear = startTime.year
        val endMonth = startTime.month
        val endDay = startTime.monthDay
        return year == endYear && month == endMonth && day == endDay
    }

    /**
     * Only "1" enables recording; any other non-blank value disables it. A missing value or an
     * error keeps the default of true. The setter does nothing.
     */
    private var recordEnable: Boolean
        get() {
            try {
                val recordIsEnable =
                    OnlineParamKeys.INSTANCE.getOnlineParams("ad_record_enable")
                if (!recordIsEnable.isNullOrBlank()) {
                    return recordIsEnable == "1"
                }
            } catch (e: Throwable) {
            }
            return true
        }
        set(value) {}

    /**
     * The value is in seconds, as the key name says. When the value is missing or not numeric, the
     * default is 86400, one day.
     */
    var recordTimeOut: Long
        get() {
            try {
                val recordTimeOut =
                    OnlineParamKeys.INSTANCE.getOnlineParams("ad_record_time_out_sec")
                if (!recordTimeOut.isNullOrBlank()) {
                    return recordTimeOut.toLong()
                }
            } catch (e: Throwable) {
            }
            return 86400L
        }
        private set(value) {}
}
