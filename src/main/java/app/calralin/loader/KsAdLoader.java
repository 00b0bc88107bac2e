/*
 * Resolves ad configs whose app sign is "4" into KsAdInfo results tagged "ks", and initialises
 * KsAdSDK once on first use. Initialisation reads the app id from the SdkManager's app info and
 * the app name from manifest metadata. If the id is missing or blank it logs and leaves the loader
 * uninitialised. In that case resolve returns null, and the next matching resolve tries the setup
 * again.
 */
package app.calralin.loader;

import android.util.Log;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import app.download.sdk.AdResult;
import app.download.sdk.SdkManager;
import app.ads.sdk.mediation.core.config.info.AdInfo;
import app.download.sdk.model.AppInfo;
import app.download.sdk.model.KsInfo;
import app.download.sdk.resolver.AdResolver;
import com.pelrizo.support.utils.utils.AppVersionUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class KsAdLoader implements AdResolver {
    private final Object initLock = new Object();

    /**
     * Volatile so that the unlocked first check sees a true written inside the lock by another
     * thread.
     */
    private volatile boolean initialized = false;

    private void initSdk() {
        if (initialized) return;

        synchronized (initLock) {
            // Checked again under the lock, so two threads that both passed the first check
            // initialise the SDK only once.
            if (initialized) return;

            SdkManager sdk = SdkManager.instance;
            AppInfo appInfo = sdk.getAppInfo();
            KsInfo ks = appInfo != null ? appInfo.getKs() : null;
            String ksAppId = ks != null ? ks.getAppid() : null;
            String ksAppName = AppVersionUtils.getAppNameFromMetaData(sdk.getConfig().getApplication());

            if (ksAppId == null || StringsKt.isBlank(ksAppId)) {
                Log.e("Ks", "cannot find KSAppId in Manifest");
                return;
            }
            // A blank app name is only logged, and initialisation goes ahead with it.
            if (StringsKt.isBlank(ksAppName)) {
                Log.e("Ks", "cannot find KSAppName in Manifest");
            }

            // Debug mode follows sdk.isInitialized(); the flag below is set only if init returns
            // without throwing.
            KsAdSDK.init(
                    sdk.getConfig().getApplication(),
                    new SdkConfig.Builder()
                            .appId(ksAppId)
                            .appName(ksAppName)
                            .showNotification(true)
                            .debug(sdk.isInitialized())
                            .build()
            );
            initialized = true;
        }
    }

    private AdResult toAdInfo(AdInfo adInfo) {
        return new KsAdInfo(
                adInfo.getAdKey(),
                adInfo.getAdId(),
                adInfo.getAdvertId(),
                adInfo.getPrice(),
                adInfo.getAppTag(),
                adInfo.getAppSign(),
                adInfo.getSuggestedList(),
                adInfo.getCustomList(),
                adInfo.getExtras(),
                adInfo.getExtraI(),
                adInfo.getExtraJ(),
                "ks"
        );
    }

    @Override
    public AdResult resolve(AdInfo adInfo) {
        if (Intrinsics.areEqual(adInfo.getAppSign(), "4")) {
            initSdk();
            return initialized ? toAdInfo(adInfo) : null;
        }
        return null;
    }
}
