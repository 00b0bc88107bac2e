/*
 * Builds a full-screen ad provider from the first configured full-screen source and shows its
 * adapter in the stored activity. load must run before show, because show reads the activity and
 * provider that load stored. show turns enabled off while an ad is on screen, and
 * FullScreenAdListener turns it back on at close or error.
 */
package com.pelrizo.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;

import ad.sdk.core.ads.impl.provider.FullScreenAdProvider;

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
 * Process-wide singleton with all state static. It keeps the activity from the last load until the
 * next load replaces it or release drops it.
 */
@SuppressLint("StaticFieldLeak")
public final class FullScreenAdManager {

    public static final FullScreenAdManager instance = new FullScreenAdManager();

    private FullScreenAdManager() { }

    /**
     * While false, show only runs endCallback and shows nothing.
     */
    private static boolean enabled = true;

    private static Activity currentActivity = null;
    private static FullScreenAdProvider ad = null;

    public static final void setEnabled(boolean enabled) {
        FullScreenAdManager.enabled = enabled;
    }

    /**
     * Reads the same online key as InterstitialAdManager. A null, blank or non-numeric value,
     * where parseInt throws, falls back to 2, while "3" gives 3.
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

    /**
     * Destroys the provider and drops both static references. A later show then only runs
     * endCallback until load is called again.
     */
    public final void release() {
        FullScreenAdProvider provider = ad;
        if (provider != null) {
            provider.destroy();
        }
        ad = null;
        currentActivity = null;
    }

    public final void load(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        currentActivity = activity;

        // With a null or empty source list, only currentActivity changes. For example, load(A)
        // with sources followed by load(B) with none keeps A's provider but shows in B.
        List<String> ids = SdkManager.instance.getConfigChecker().getFullSources();
        if (ids != null) {
            if (ids.isEmpty()) {
                ids = null;
            }

            if (ids != null) {
                // The provider of an earlier load is destroyed before it is replaced.
                if (ad != null) {
                    ad.destroy();
                }
                // Only the first source id is used.
                ad = new FullScreenAdProvider(activity, ids.get(0), instance.getCacheCount(), false);
            }
        }
    }

    // Shows the loaded ad; endCallback runs right away when none can be shown.
    public final void show(boolean forceLoad, Function0<Unit> endCallback) {
        Intrinsics.checkNotNullParameter(endCallback, "endCallback");

        Activity activity = currentActivity;
        Unit unit = null;
        if (activity != null) {
            // A destroyed activity or a disabled manager is treated as no activity.
            if (!(!ActivityUtils.isDestroyed(activity) && enabled)) {
                activity = null;
            }
            if (activity != null) {
                FullScreenAdProvider provider = ad;
                if (provider != null) {
                    FullAdapter<?, ?> fullScreenAdapter = provider.getAdapter();
                    if (fullScreenAdapter != null) {
                        // Disabling before show stops a second show call from opening another ad
                        // while this one is visible.
                        FullScreenAdManager.enabled = false;
                        fullScreenAdapter.setListener(new FullScreenAdListener(endCallback, fullScreenAdapter));
                        fullScreenAdapter.show(activity);
                        unit = Unit.INSTANCE;
                    }
                }
                if (unit == null) {
                    endCallback.invoke();
                }
                // unit is set on both inner branches, so the check below does not run endCallback
                // a second time.
                unit = Unit.INSTANCE;
            }
        }

        if (unit == null) {
            endCallback.invoke();
        }
    }
}
