package app.download.sdk.model

/**
 * Same shape as AdConfigResponse; the app config also arrives encoded in data.dcne.
 */
data class AppConfigResponse(
    val code: Int?,
    val data: ResponseData?
)
