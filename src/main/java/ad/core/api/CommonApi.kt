package ad.core.api

import ad.model.ApiResponse
import ad.model.ApiResponse2
import ad.model.DlAdTaskData
import ad.model.DlFrontData
import ad.model.DlRewardData
import network.BaseUrl
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The backend's download-task, filter and report calls.
 */
@BaseUrl(releaseUrl = "https://api.example/", testUrl = "https://api-test.example/")
interface CommonApi {
    @FormUrlEncoded
    @POST("task/reward")
    fun receiveRewardsTask(@Field("package") pkg: String, @Field("taskId") taskId: String): Call<ApiResponse2<DlRewardData>>

    /**
     * smdid may be null, and is then not sent at all.
     */
    @FormUrlEncoded
    @POST("task/create")
    fun createDownloadTask(
        @Field("package") pkg: String,
        @Field("versionName") versionName: String,
        @Field("smdid") smdid: String?
    ): Call<ApiResponse2<DlAdTaskData>>

    @FormUrlEncoded
    @POST("task/front")
    fun queryCreateDownloadTaskFont(@Field("package") pkg: String, @Field("versionName") versionName: String): Call<ApiResponse2<DlFrontData>>

    /**
     * status travels as a string.
     */
    @FormUrlEncoded
    @POST("task/status")
    fun updataTaskStatus(
        @Field("package") pkg: String,
        @Field("taskId") taskId: String,
        @Field("status") status: String
    ): Call<ApiResponse2<Any>>

    /**
     * Both filter calls answer with the plain ApiResponse, whose data is a string.
     */
    @FormUrlEncoded
    @POST("filter/risk")
    fun getDasspDiadal(@Field("package") pkg: String, @Field("smdid") smdid: String?): Call<ApiResponse>

    @FormUrlEncoded
    @POST("filter/scope")
    fun getDasspAddks(@Field("package") pkg: String, @Field("smdid") smdid: String?): Call<ApiResponse>

    /**
     * Null fields are left out of the body. releaseMode is an Int, so it is always sent.
     */
    @FormUrlEncoded
    @POST("report/ad")
    fun uploadAdReport(
        @Field("adId") adId: String?,
        @Field("reqId") reqId: String?,
        @Field("sdkType") sdkType: String?,
        @Field("unitId") unitId: String?,
        @Field("stage") stage: String?,
        @Field("targetType") targetType: String?,
        @Field("package") packageName: String?,
        @Field("releaseMode") releaseMode: Int,
        @Field("des") des: String?,
        @Field("material") material: String?,
        @Field("scheme") scheme: String?,
        @Field("download") download: String?,
        @Field("h5") h5: String?,
        @Field("name") name: String?,
        @Field("bundle") bundle: String?,
        @Field("version") version: String?,
        @Field("company") company: String?,
        @Field("error") error: String?
    ): Call<ApiResponse>

    /**
     * usableIds and expIds are single strings, so a list of ids must be joined before the call.
     */
    @FormUrlEncoded
    @POST("report/cache")
    fun uploadCacheInfo(
        @Field("type") type: String,
        @Field("adName") adName: String?,
        @Field("usableIds") usableIds: String,
        @Field("expIds") expIds: String,
        @Field("isClick") isClick: String?,
        @Field("package") pkg: String
    ): Call<ApiResponse>
}
