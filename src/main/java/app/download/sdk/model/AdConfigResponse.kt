package app.download.sdk.model

/**
 * code and data may each be null, so callers check both before reading dcne.
 */
data class AdConfigResponse(
    val code: Int?,
    val data: ResponseData?
)
