/*
 * A process-wide entry point for the download SDK. Its state lives in static fields, and the
 * single instance exposes them. initialize stores an SdkConfig and asks the AdConfigManager to
 * refresh. Lookups such as getDt, getDownloadType and getAppInfo read whatever config that manager
 * currently holds and return null while it has none. Collaborators are created lazily on first
 * access, and fetch passes requests on to AdFetcher.
 */
package app.download.sdk;

import ads.config.AdConfigChecker;
import ads.config.AdConfigManager;
import ads.config.AdConfig;
import ads.config.AdSettings;
import ads.config.AppConfig;
import ads.config.FilterAdRegistry;
import app.download.sdk.model.AdConfigData;
import app.download.sdk.model.AdUnitConfig;
import app.download.sdk.model.AppConfigData;
import app.download.sdk.model.AppInfo;
import app.download.sdk.model.DtInfo;
import app.download.sdk.request.AdFetcher;
import app.download.sdk.request.AdObserver;
import app.download.sdk.request.FetchStrategy;
import app.download.sdk.resolver.AdResolver;


import java.util.ArrayList;
import java.util.List;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SdkManager {
    /**
     * The private constructor leaves this as the only instance, and its methods read static
     * fields, so every caller sees the same state.
     */
    public static final SdkManager instance = new SdkManager();
    /**
     * Changed only through setInitialized; initialize leaves it as it is.
     */
    private static boolean initialized;
    /**
     * NONE mode does no locking, so first access must happen on one thread; otherwise two threads
     * may each build their own instance. The same applies to the four lazies below.
     */
    private static final Lazy filterRegistry = LazyKt.lazy(LazyThreadSafetyMode.NONE, FilterRegistryFactory.INSTANCE);
    private static final Lazy adSettings = LazyKt.lazy(LazyThreadSafetyMode.NONE, AdSettingsFactory.INSTANCE);
    private static final Lazy fetcher = LazyKt.lazy(LazyThreadSafetyMode.NONE, FetcherFactory.INSTANCE);
    private static final Lazy configChecker = LazyKt.lazy(LazyThreadSafetyMode.NONE, ConfigCheckerFactory.INSTANCE);
    private static final Lazy adUtils = LazyKt.lazy(LazyThreadSafetyMode.NONE, AdUtilsFactory.INSTANCE);
    /**
     * A shared, unsynchronized list. getResolvers returns it directly, so changes a caller makes
     * show up here.
     */
    private static final List<AdResolver> resolvers = new ArrayList<>();
    /**
     * Public and null until setConfig or initialize runs; getConfig throws while it is null.
     */
    public static SdkConfig config;
    private static Function0<Boolean> enabledProvider = FalseProvider.INSTANCE;

    private SdkManager() {
    }

    public final FilterAdRegistry getFilterRegistry() {
        return (FilterAdRegistry) filterRegistry.getValue();
    }

    public final Function0<Boolean> getEnabledProvider() {
        return enabledProvider;
    }

    public final AdSettings getAdSettings() {
        return (AdSettings) adSettings.getValue();
    }

    public final AdConfigManager getFetcher() {
        return (AdConfigManager) fetcher.getValue();
    }

    public final AdConfigChecker getConfigChecker() {
        return (AdConfigChecker) configChecker.getValue();
    }

    /**
     * Follows the fetcher's ad config, then its data, then dt, and returns null if any step is
     * null.
     */
    public final DtInfo getDt() {
        AdConfig result = getFetcher().getAdConfig();
        DtInfo dt = null;
        if (result != null) {
            AdConfigData response = result.getConfig();
            if (response != null) {
                dt = response.getDt();
            }
        }
        return dt;
    }

    /**
     * The placements of the current ad config; null until one is loaded.
     */
    public final AdUnitConfig getDownloadType() {
        AdConfig result = getFetcher().getAdConfig();
        AdConfigData data = result == null ? null : result.getConfig();
        return data == null ? null : data.getDownloadType();
    }

    public final AppInfo getAppInfo() {
        // Uses the same null-safe chain as getDt, but over the app config instead of the ad
        // config.
        AppConfig result = getFetcher().getAppConfig();
        AppInfo appInfo = null;
        if (result != null) {
            AppConfigData data = result.getConfig();
            if (data != null) {
                appInfo = data.getAppInfo();
            }
        }
        return appInfo;
    }

    public final SdkConfig getConfig() {
        // Read into a local so the null check and the return see the same value.
        SdkConfig current = config;
        if (current == null) {
            Intrinsics.throwUninitializedPropertyAccessException("config");
        }

        return current;
    }

    public final List<AdResolver> getResolvers() {
        return resolvers;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    /**
     * Inserts new resolvers at the front, so the latest one added comes first; a resolver already
     * present by equals is ignored. For example, adding A then B gives [B, A], and adding A again
     * leaves [B, A].
     */
    public final void addResolver( AdResolver resolver) {
        Intrinsics.checkNotNullParameter(resolver, "resolver");
        if (!resolvers.contains(resolver)) {
            resolvers.add(0, resolver);
        }
    }

    public final void initialize( SdkConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        // Stored before refresh is called, so getConfig returns it from then on, including during
        // refresh.
        setConfig(config);
        AdConfigManager fetcher = getFetcher();
        fetcher.refresh();
    }

    public final void fetch( String[] ids,  AdObserver observer,  FetchStrategy strategy) {
        Intrinsics.checkNotNullParameter(ids, "ids");
        Intrinsics.checkNotNullParameter(observer, "observer");
        Intrinsics.checkNotNullParameter(strategy, "strategy");
        // AdFetcher takes the strategy before the observer, in a different order from this method.
        AdFetcher.INSTANCE.fetch(ids, strategy, observer);
    }

    public final void clear() {
        AdConfigManager fetcher = getFetcher();
        // Clears only the fetcher's state; config, resolvers and initialized are left unchanged.
        fetcher.clear();
    }

    public final void setConfig( SdkConfig sdkConfig) {
        Intrinsics.checkNotNullParameter(sdkConfig, "<set-?>");
        config = sdkConfig;
    }

    public final void setInitialized(boolean initialized) {
        SdkManager.initialized = initialized;
    }
}
