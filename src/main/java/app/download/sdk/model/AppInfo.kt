package app.download.sdk.model

/**
 * ks may be null, and so may its appid; check both before use.
 */
data class AppInfo(
    val ks: KsInfo?
)
