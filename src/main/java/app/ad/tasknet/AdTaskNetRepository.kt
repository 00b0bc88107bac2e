/*
 * Creates a server-side download task for a chosen ad in two network steps and lets callers post
 * status changes for such tasks. createDLNewTask first calls queryDownloadTaskFront, which stores
 * availableType in AdRecordManager.preConfig and reports canCreate, or 0 on any failure. On a
 * nonzero value it picks an ad through AdRecordManager.uploadAdInfoStrategy, copies the ad's
 * fields into a LogBuilder and passes the ad to creatNewTaskNet. On server code 0, creatNewTaskNet
 * returns a ProgressTaskModel and stores a PREPA_DOWNLOAD row in AdDownloadDao. Failing paths
 * report null through the callback.
 */
package app.ad.tasknet

import ad.core.AdSdk
import ad.core.api.CommonApi
import app.adfilter.LogBuilder
import ad.model.AdStatusInfo
import ad.model.ApiResponse2
import ad.model.DlAdTaskData
import ad.model.DlFrontData
import ad.model.ProgressTaskModel
import download.state.DownloadState
import app.ad.storage.AdDownloadDao
import ads.core.AdRepository
import ads.model.AdInfoModel
import network.ServiceLocator
import com.pelrizo.support.utils.utils.AppVersionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A Kotlin object, so one shared instance; it holds no fields, and the state it shares lives in
 * AdRecordManager.preConfig and the ad storage.
 */
object AdTaskNetRepository {


    /**
     * Each branch ends in a call to result. Only a code-0 response that carries data produces a
     * model; any other code, a missing body or data, a network failure or an exception reports
     * null.
     */
    private fun creatNewTaskNet(adMaterialModel:AdInfoModel,logBuilder : LogBuilder,result: (data: ProgressTaskModel?) -> Unit) {
        try {
            // Only reward, state and id are filled below, so the other five fields stay empty
            // strings. For example, taskId 17, reward 5 and status 1 become id "17", reward "5"
            // and state "1".
            val temp = ProgressTaskModel("", "", "", "", "", "", "", "")
            val t = System.currentTimeMillis() / 1000
            val commonApi = ServiceLocator.get(CommonApi::class.java)
            commonApi.createDownloadTask(AdSdk.app.packageName, AppVersionUtils.getVersionName(AdSdk.app),
                AdSdk.config?.smdid?.invoke()).enqueue(object : Callback<ApiResponse2<DlAdTaskData>> {
                override fun onFailure(call: Call<ApiResponse2<DlAdTaskData>>, t: Throwable) {
                    result(null)
                }

                override fun onResponse(call: Call<ApiResponse2<DlAdTaskData>>, response: Response<ApiResponse2<DlAdTaskData>>) {
                    val code = response.body()?.code
                    when(code){
                        0 ->  {
                            response.body()?.data?.let{
                                runCatching {


                                    temp.reward = "${it.reward}"
                                    temp.state = "${it.status}"
                                    temp.id = "${it.taskId}"
                                    // The bundle call and the insert run in their own coroutine,
                                    // so result(temp) below is called without waiting for the row
                                    // to be stored.
                                    GlobalScope.launch(){
                                        // Runs for the ad's bundle before the new row is inserted.
                                        AdRepository.INSTANCE.hasBundle(adMaterialModel.adBundle)
                                        val data = AdStatusInfo(
                                            "${it.taskId}",
                                            DownloadState.PREPA_DOWNLOAD ,
                                            adMaterialModel.adBundle, adMaterialModel.adName, adMaterialModel.adIcon, adMaterialModel.adDownloadUrl
                                            , adMaterialModel.savePath, null, null, null, null)
                                        AdDownloadDao.INSTANCE.insert(data)
                                    }

                                    result(temp)
                                }.onFailure {
                                    result(null)
                                }
                            } ?:run {
                                result(null)
                            }
                        }
                        // On 30004 the stored ads of the ad's source type are dropped, and on 30006
                        // the ad's bundle; both still report null.
                        30004->{
                            GlobalScope.launch() {
                                AdRepository.INSTANCE.hasSourceType(adMaterialModel.adSourceType)
                            }
                            result(null)
                        }
                        30006->{
                            GlobalScope.launch() {
                                AdRepository.INSTANCE.hasBundle(adMaterialModel.adBundle)
                            }
                            result(null)
                        }
                        else -> {
                            result(null)
                        }
                    }
                }
            })
        }catch (e: Exception) {
            result(null)
        }

    }

    /**
     * Reports canCreate, or 0 for a network failure, a nonzero server code, missing data or an
     * exception while building the call. Callers treat 0 as "no task may be created".
     */
    private fun queryDownloadTaskFront(callBack: (data: Int) -> Unit) {
        try {
            val t = System.currentTimeMillis() / 1000
            val commonApi = ServiceLocator.get(CommonApi::class.java)
            commonApi.queryCreateDownloadTaskFont(AdSdk.app.packageName, AppVersionUtils.getVersionName(AdSdk.app)).enqueue(object : Callback<ApiResponse2<DlFrontData>> {
                override fun onFailure(call: Call<ApiResponse2<DlFrontData>>, t: Throwable) {
                    callBack(0)
                }

                override fun onResponse(call: Call<ApiResponse2<DlFrontData>>, response: Response<ApiResponse2<DlFrontData>>) {
                    if(response.body()?.code == 0){
                        response.body()?.data?.let{
                            // Set before callBack runs, so code inside the callback already sees
                            // the new value.
                            AdRecordManager.preConfig = it.availableType
                            callBack(it.canCreate)
                        } ?: callBack(0)
                    }else{
                        callBack(0)
                    }
                }
            })
        }catch (e: Exception) {
            callBack(0)
        }
    }

    fun createDLNewTask(result: (data: ProgressTaskModel?) -> Unit) {
        queryDownloadTaskFront{
            // Any nonzero canCreate counts as permission to create a task.
            if(it == 0){
                result(null)
            }else {
                val logBuilder = LogBuilder(AdSdk.app).build()
                GlobalScope.launch() {
                    // The returned ad is used only if it is an AdInfoModel. Null or any other
                    // value ends in result(null) on the IO dispatcher.
                    val info = AdRecordManager.uploadAdInfoStrategy()
                    launch(Dispatchers.IO) {
                        if(info != null && info is AdInfoModel) {
                            // These properties only fill the builder here; nothing in this method
                            // sends the log.
                            logBuilder.addProperty("ad", info?.adId)
                            logBuilder.addProperty("adType", info?.adSourceType)
                            logBuilder.addProperty("adCompany", info?.adCompany)
                            logBuilder.addProperty("adAppName", info?.adName)
                            logBuilder.addProperty("adBundle", info?.adBundle)
                            logBuilder.addProperty("adIcon", info?.adIcon)
                            logBuilder.addProperty("adVersion", info?.adVersion)
                            logBuilder.addProperty("adDesc", info?.adDesc)
                            logBuilder.addProperty("adDownloadUrl", info?.adDownloadUrl)
                            logBuilder.addProperty("taskType", "2")
                            logBuilder.addProperty("adSubType",info?.adFormType)

                            creatNewTaskNet(info,logBuilder,result)
                        }else{
                            result(null)
                        }
                    }
                }
            }

        }
    }


    /**
     * The callback is optional and defaults to null, so callers may fire and forget. Unlike the
     * other requests, this one has no try/catch, so an exception while building the call reaches
     * the caller.
     */
    fun updateTaskStatus(taskId: String, status: String , result: ((data: ApiResponse2<Any>?) -> Unit)? = null) {
        val t = System.currentTimeMillis() / 1000
        val commonApi = ServiceLocator.get(CommonApi::class.java)
        commonApi.updataTaskStatus(AdSdk.app.packageName,taskId,status).enqueue(object : Callback<ApiResponse2<Any>> {
            override fun onFailure(call: Call<ApiResponse2<Any>>, t: Throwable) {
                result?.invoke(null)
            }

            override fun onResponse(call: Call<ApiResponse2<Any>>, response: Response<ApiResponse2<Any>>) {
                // The body is passed on whatever its code, so callers must check the code
                // themselves. Retrofit gives a null body for unsuccessful HTTP responses, which
                // arrives as null like a network failure.
                result?.invoke(response.body())
            }
        })
    }


}
