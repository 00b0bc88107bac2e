package app.download.sdk.model

/**
 * Every field may be null, so callers check appInfo before reading it.
 */
data class AppConfigData(
    val appInfo: AppInfo?
)
