package com.pelrizo.a

import ad.config.OnlineParamsManager
import ad.core.AdSdk
import adp.opt.AdOptManager
import app.adfilter.AdFilterManager
import android.app.Application
import android.provider.Settings
import app.download.sdk.SdkConfig2
import app.download.sdk.SdkManager

/**
 * The app's start: sets going the parts of the SDK that nothing else starts.
 */
class CustomApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        val builder = SdkConfig2.SdkConfigBuilder()
        builder.application = this
        builder.appName = applicationInfo.loadLabel(packageManager).toString()
        builder.cityCode = { "" }
        builder.latitude = { "" }
        builder.longitude = { "" }
        builder.userId = { deviceId }
        builder.smdid = { deviceId }
        SdkManager.instance.initialize(builder.build())
        AdSdk.groupKey = packageName
        OnlineParamsManager.getInstance().load(AdSdk.groupKey, null)
        AdOptManager.adMaterialDataInit()
        AdOptManager.enableErrorClick()
        AdFilterManager.updateFilterConfig()
    }

    companion object {
        lateinit var instance: CustomApplication
    }
}
