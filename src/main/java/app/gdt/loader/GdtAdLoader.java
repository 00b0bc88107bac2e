package app.gdt.loader;

import com.qq.e.comm.managers.GDTAdSdk;

import ads.tencent.model.AdInfo;
import app.download.sdk.AdResult;
import app.download.sdk.SdkManager;
import app.download.sdk.resolver.AdResolver;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles only ad infos whose app sign is "2", and starts the Tencent SDK on the first one.
 */
public final class GdtAdLoader implements AdResolver {
    private volatile boolean initialized = false;

    /**
     * Synchronized with the volatile flag, so the SDK starts only once even when entries resolve
     * on several threads.
     */
    private synchronized void initSdk() {
        if (!initialized) {
            GDTAdSdk.init(SdkManager.instance.getConfig().getApplication());
            initialized = true;
        }
    }

    @Override
    public AdResult resolve(app.ads.sdk.mediation.core.config.info.AdInfo adInfo) {
        // areEqual is null-safe, so an entry with no app sign yields null.
        if (Intrinsics.areEqual(adInfo.getAppSign(), "2")) {
            initSdk();
            return new AdInfo(adInfo);
        }
        return null;
    }
}
