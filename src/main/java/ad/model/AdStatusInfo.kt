/*
 * Holds one ad download task's state plus its app and file details, and acts on them: it picks a
 * local APK and opens the system installer, launches the installed app, checks whether the file
 * and the app exist, and saves changes through AdDownloadDao. Local file checks prefer manualPath
 * over sdkPath. Each update method changes the fields in memory first and then saves them.
 * updateState saves on the caller's thread, while updateSDKInfo and updateManual save in a
 * GlobalScope coroutine.
 */
package ad.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.WorkerThread
import androidx.core.content.FileProvider
import app.ad.storage.AdDownloadDao
import app.download.sdk.SdkManager
import ad.core.AdSdk
import download.state.DownloadState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Equality and hashCode come from all eleven constructor properties, so changing any var also
 * changes them.
 */
data class AdStatusInfo(
    val taskId: String,
    var state: DownloadState,
    var packageName: String?,
    var appName: String?,
    var iconUrl: String?,
    var downloadUrl: String?,
    var sdkPath: String?,
    var manualPath: String?,
    var nextRewardTime: String?,
    var expirationTime: String?,
    var localOpenTime: String?,
) {

    // 安装
    fun install(context: Activity): Boolean {
        // Picks the APK in this order: manualPath if that file exists, else sdkPath if that file
        // exists, else an empty string; when both files exist, manualPath wins.
        val fileName = run {
            if (sdkPath.isNullOrBlank() || !File(sdkPath!!).exists()) {
                return@run ""
            } else sdkPath!!
        }.run {
            if (manualPath.isNullOrBlank() || !File(manualPath!!).exists()) {
                return@run this
            } else manualPath!!
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // From Android N on, the APK is shared as a FileProvider content URI with read
            // permission; assigning flags replaces any earlier ones before NEW_TASK is added.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    val apkUri = FileProvider.getUriForFile(
                        context, "${SdkManager.config.application.packageName}.TTFileProvider"
                        , File(fileName)/*apk地址*/
                    )
                    intent.action = Intent.ACTION_VIEW
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                // Older versions pass a plain file URI instead.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.setDataAndType(
                    Uri.fromFile(File(fileName)), "application/vnd.android.package-archive"
                )
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            return false
        }
        return true
    }

    // 打开
    fun startApp(context: Context): Boolean {
        if (packageName == null) return false
        // Any exception from the launch-intent lookup or from starting the activity returns false.
        return try {
            val intent = AdSdk.app.packageManager.getLaunchIntentForPackage(packageName!!)
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * True when either path names an existing file, the same check install uses to choose its APK.
     */
    fun isFileValid() = run {
        if (sdkPath.isNullOrBlank() || !File(sdkPath!!).exists()) {
            false
        } else true
    }.run {
        if (manualPath.isNullOrBlank() || !File(manualPath!!).exists()) {
            this
        } else true
    }

    /**
     * An app counts as installed when the package manager gives a launch intent for it; a null
     * packageName gives false.
     */
    fun isFileInstall() = packageName?.let {
        AdSdk.app.packageManager.getLaunchIntentForPackage(it) != null
    } ?: false

    /**
     *  更新显示状态
     */
    @WorkerThread
    fun updateState(state: DownloadState) {
        // The in-memory state changes first, then its integer code is stored for this taskId on
        // the calling thread.
        this.state = state
        AdDownloadDao.INSTANCE.updateStateByTaskId(taskId, state.state)
    }

    fun updateSDKInfo(
        packageName: String?,
        appName: String?,
        iconUrl: String?,
        downloadUrl: String?,
        sdkPath: String?,
        callback: (() -> Unit)? = null
    ) {
        this.packageName = packageName
        this.appName = appName
        this.iconUrl = iconUrl
        this.downloadUrl = downloadUrl
        this.sdkPath = sdkPath
        // The whole object is saved on a background coroutine, and the callback runs on the main
        // thread only after that save returns.
        GlobalScope.launch {
            AdDownloadDao.INSTANCE.updateInfo(this@AdStatusInfo)
            this.launch(Dispatchers.Main) {
                callback?.invoke()
            }
        }
    }

    fun updateManual(manualPath: String?) {
        // Set before the coroutine starts, so a read right after this call sees the new path.
        this.manualPath = manualPath
        // Unlike updateSDKInfo, nothing reports when this save finishes.
        GlobalScope.launch {
            AdDownloadDao.INSTANCE.updateInfo(this@AdStatusInfo)
        }
    }

    override fun toString(): String {
        return "AdStatusInfo(taskId='$taskId', state=$state, packageName=$packageName, appName=$appName, iconUrl=$iconUrl, downloadUrl=$downloadUrl, sdkPath=$sdkPath, manualPath=$manualPath, nextRewardTime=$nextRewardTime, expirationTime=$expirationTime, localOpenTime=$localOpenTime)"
    }

}
