package app.download.sdk.model

/**
 * dcne is the config, encoded as Vlog decodes it.
 */
data class ResponseData(
    val dcne: String?
)
