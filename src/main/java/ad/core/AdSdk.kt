package ad.core

import android.app.Application
import app.download.sdk.SdkConfig
import app.download.sdk.SdkManager

/**
 * The SDK's own view of its settings, read through SdkManager.
 */
object AdSdk {
    /**
     * Read anew on each access, so it follows whatever config SdkManager holds.
     */
    internal val app: Application
        get() = SdkManager.instance.getConfig().application

    val config: SdkConfig?
        get() = SdkManager.config

    /**
     * The group of online params the SDK reads.
     */
    internal var groupKey: String = ""
}
