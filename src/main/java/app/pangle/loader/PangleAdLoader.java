package app.pangle.loader;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.ads.mediation.sdk.other.data.OtherAdInfo;
import app.ads.sdk.mediation.core.config.info.AdInfo;
import app.download.sdk.AdResult;
import app.download.sdk.SdkManager;
import app.download.sdk.resolver.AdResolver;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles only ad infos whose app sign is "3", and starts the Pangle SDK on the first one.
 */
public final class PangleAdLoader implements AdResolver {
    private volatile boolean initialized = false;

    /**
     * Synchronized with the volatile flag, so the SDK starts only once even when entries resolve
     * on several threads.
     */
    private synchronized void initSdk() {
        if (!initialized) {
            TTAdSdk.init(SdkManager.instance.getConfig().getApplication());
            initialized = true;
        }
    }

    @Override
    public AdResult resolve(AdInfo adInfo) {
        // areEqual is null-safe, so an entry with no app sign yields null.
        if (Intrinsics.areEqual(adInfo.getAppSign(), "3")) {
            initSdk();
            return new OtherAdInfo(adInfo);
        }
        return null;
    }
}
