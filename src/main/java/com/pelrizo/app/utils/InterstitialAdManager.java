package com.pelrizo.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import ad.sdk.core.ads.impl.provider.InterstitialAdProvider;

import app.download.sdk.SdkManager;
import ads.core.adapter.FullAdapter;

import app.adfilter.OnlineParamKeys;
import com.pelrizo.support.utils.utils.ActivityUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;

/**
 * Same pattern as FullScreenAdManager, but for interstitial ads. It keeps the last loaded activity
 * statically until release drops it.
 */
@SuppressLint("StaticFieldLeak")
public final class InterstitialAdManager {

    public static final InterstitialAdManager instance = new InterstitialAdManager();

    private InterstitialAdManager() { }

    /**
     * Busy flag: false while an interstitial is on screen. InterstitialAdListener restores it on
     * close or error.
     */
    private static boolean enabled = true;

    private static Activity currentActivity = null;

    private static InterstitialAdProvider ad = null;

    public static final void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * Shares its key with FullScreenAdManager. Null, blank or non-numeric values give 2; for
     * example "4" gives 4.
     */
    private final int getCacheCount() {
        try {
            String str = OnlineParamKeys.INSTANCE.getOnlineParams("ad_interstitial_cache_count");
            if (str != null && !StringsKt.isBlank(str)) {
                return Integer.parseInt(str);
            }
        } catch (Throwable th) {
        }

        return 2;
    }

    public final void load(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        currentActivity = activity;
        // Only the first id is used. A null or empty list keeps the previous provider.
        List<String> ids = SdkManager.instance.getConfigChecker().getInterstitialSources();
        if (ids != null) {
            if (ids.isEmpty()) {
                ids = null;
            }

            if (ids != null) {
                // The provider of an earlier load is destroyed before it is replaced.
                if (ad != null) {
                    ad.destroy();
                }
                ad = new InterstitialAdProvider(activity, ids.get(0), instance.getCacheCount(), false);
            }
        }
    }

    public final void release() {
        InterstitialAdProvider provider = ad;
        if (provider != null) {
            provider.destroy();
        }
        ad = null;
        currentActivity = null;
    }

    // Shows the loaded ad; endCallback runs right away when none can be shown.
    public final void show(String scene, Function0<Unit> endCallback) {
        Intrinsics.checkNotNullParameter(scene, "scene");
        Intrinsics.checkNotNullParameter(endCallback, "endCallback");

        // endCallback runs exactly once here when nothing can be shown. When an ad is shown, the
        // listener is responsible for calling it. scene is only null-checked.
        Activity activity = currentActivity;
        Unit unit = null;
        if (activity != null) {
            if (!(!ActivityUtils.isDestroyed(activity) && enabled)) {
                activity = null;
            }
            if (activity != null) {
                InterstitialAdProvider provider = ad;
                if (provider != null) {
                    FullAdapter<?, ?> interstitialAdapter = provider.getAdapter();
                    if (interstitialAdapter != null) {
                        // Cleared before showing, so overlapping calls cannot stack ads.
                        InterstitialAdManager.enabled = false;
                        interstitialAdapter.setListener(new InterstitialAdListener(endCallback, interstitialAdapter));
                        interstitialAdapter.show(activity);
                        unit = Unit.INSTANCE;
                    }
                }
                if (unit == null) {
                    endCallback.invoke();
                }
                unit = Unit.INSTANCE;
            }
        }

        if (unit == null) {
            endCallback.invoke();
        }
    }
}
