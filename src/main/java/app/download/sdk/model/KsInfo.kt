package app.download.sdk.model

/**
 * appid is nullable and must be read as optional.
 */
data class KsInfo(
    val appid: String?
)
