package com.pelrizo.a

import ad.config.OnlineParamsManager
import ad.core.AdSdk
import adp.opt.AdOptManager
import analytics.report.EventReporter
import android.app.Activity
import android.app.Application
import app.adfilter.AdFilterManager
import app.adfilter.AppLifecycleMonitor
import app.adfilter.BackgroundCallback
import app.adfilter.CommonPreferences
import com.pelrizo.a.crash.CrashHandler
import com.pelrizo.app.utils.GdtInstallTracker
import android.provider.Settings
import app.download.sdk.SdkConfig
import app.download.sdk.SdkManager

/**
 * The app's start: sets going the parts of the SDK that nothing else starts.
 */
class CustomApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, because reading the lateinit instance earlier throws.
        instance = this
        // A null ANDROID_ID falls back to "", so the userId and smdid lambdas never return null.
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val builder = SdkConfig.SdkConfigBuilder()
        builder.application = this
        builder.appName = applicationInfo.loadLabel(packageManager).toString()
        builder.cityCode = { "" }
        builder.latitude = { "" }
        builder.longitude = { "" }
        builder.userId = { deviceId }
        builder.smdid = { deviceId }
        SdkManager.instance.initialize(builder.build())
        // Set before load, which keys the online params by groupKey.
        AdSdk.groupKey = packageName
        // Recording starts with the params stored last session and follows the server's once loaded.
        OnlineParamsManager.getInstance().load(AdSdk.groupKey) { AdOptManager.adMaterialDataInit() }
        AdOptManager.adMaterialDataInit()
        AdOptManager.enableErrorClick()
        AdFilterManager.updateFilterConfig()
        CrashHandler.init(this)
        EventReporter.init(this, AppReportDelegate())
        // leaveApp stamps the time the app went to the background; back2App runs on each return.
        AppLifecycleMonitor.INSTANCE.initBackgroundCallBack(this, object : BackgroundCallback {
            override fun back2App(activity: Activity) {
                GdtInstallTracker.instance.onAdEvent(2)
            }

            override fun leaveApp() {
                CommonPreferences.INSTANCE.setAppBackgroundTime(System.currentTimeMillis())
            }
        })
        // Sent once per process start, unlike the event sent in back2App on each return.
        GdtInstallTracker.instance.onAdEvent(1)
    }

    companion object {
        lateinit var instance: CustomApplication
    }
}
