/*
 * Keeps the app config and the ad config. Each is stored as a string in app-private
 * SharedPreferences, passed through Vlog.d with the application context, parsed as JSON with Gson
 * and kept in a volatile holder. refresh loads the stored copies first, then starts both network
 * fetches through AdmApi. A successful response stores the body's dcne string, reparses it and
 * reports true to the callback. A failure, a null body or a nonzero code reports false and leaves
 * the stored copy unchanged.
 */
package ads.config;

import android.content.Context;
import android.content.SharedPreferences;

import app.download.sdk.SdkManager;
import app.download.sdk.api.AdmApi;
import app.download.sdk.model.AdConfigData;
import app.download.sdk.model.AdConfigResponse;
import app.download.sdk.model.AppConfigData;
import app.download.sdk.model.AppConfigResponse;
import app.download.sdk.model.BdcConfig;
import app.download.sdk.model.ResponseData;

import ads.core.log.AdLogger;
import network.ServiceLocator;

import com.bytedance.sdk.b.a.Vlog;
import com.google.gson.Gson;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AdConfigManager {
    /**
     * Volatile, so a holder replaced on a callback thread is seen by reads on other threads. Each
     * parse swaps in a whole new wrapper rather than changing the old one.
     */
    private volatile AppConfig appConfigHolder;
    private volatile AdConfig adConfigHolder;
    /**
     * Runs after each successful ad config parse, including the one refresh makes from storage,
     * but never after an app config parse.
     */
    private Function0<Unit> onConfigLoaded;
    private final Gson gson = new Gson();
    private final String prefsName = "localConfigDetail";
    private final String appConfigKey = "localAppConfig";
    private final String adConfigKey = "localAdConfig";

    private final String readAdConfigJson() {
        String adConfigStr = getPrefs().getString(adConfigKey, null);
        // A missing key returns null before Vlog.d is reached, and the parse that called this then
        // stops early.
        if (adConfigStr == null) {
            return null;
        }
        return Vlog.d(SdkManager.instance.getConfig().getApplication(), adConfigStr);
    }

    private final String readAppConfigJson() {
        String appConfigStr = getPrefs().getString(appConfigKey, null);
        if (appConfigStr == null) {
            return null;
        }
        return Vlog.d(SdkManager.instance.getConfig().getApplication(), appConfigStr);
    }

    /**
     * Only this app can read the file.
     */
    private final SharedPreferences getPrefs() {
        return SdkManager.instance.getConfig().getApplication().getSharedPreferences(
                this.prefsName,
                Context.MODE_PRIVATE
        );
    }

    private final void parseAdConfig() {
        String json = readAdConfigJson();
        AdLogger.log(SdkManager.instance.getConfig().getApplication(), "ad_config", json);
        // Null or blank JSON keeps the current holder, so a removed or empty stored value never
        // clears a config already loaded.
        if (json == null || StringsKt.isBlank(json)) {
            return;
        }
        try {
            // A JSON literal null yields a wrapper of null, which isConfigLoaded still counts as
            // loaded while getBdcConfig returns null.
            adConfigHolder = new AdConfig(this.gson.fromJson(json, AdConfigData.class));
            Function0<Unit> listener = this.onConfigLoaded;
            if (listener != null) {
                // The listener runs inside the try, so an exception it throws is swallowed along
                // with parse errors.
                listener.invoke();
            }
        } catch (Throwable th) {
            // a stored config that cannot be parsed is ignored
        }
    }

    private final void parseAppConfig() {
        String json = readAppConfigJson();
        AdLogger.log(SdkManager.instance.getConfig().getApplication(), "ad_config", json);
        if (json == null || StringsKt.isBlank(json)) {
            return;
        }
        try {
            appConfigHolder = new AppConfig(this.gson.fromJson(json, AppConfigData.class));
        } catch (Throwable th) {
            // a stored config that cannot be parsed is ignored
        }
    }

    private final void writeAdConfig(String str) {
        // apply updates the in-memory preferences at once and writes to disk later, so the parse
        // that follows reads the new value. Putting null removes the key.
        getPrefs().edit().putString(adConfigKey, str).apply();
    }

    private final void writeAppConfig(String str) {
        getPrefs().edit().putString(appConfigKey, str).apply();
    }

    /**
     * Drops both stored configs and both holders.
     */
    public final void clear() {
        // Nulls remove both keys, so a later refresh finds nothing stored and waits on the
        // network.
        writeAdConfig(null);
        writeAppConfig(null);
        adConfigHolder = null;
        appConfigHolder = null;
    }

    public final AdConfig getAdConfig() {
        return this.adConfigHolder;
    }

    public final AppConfig getAppConfig() {
        return this.appConfigHolder;
    }

    public final BdcConfig getBdcConfig() {
        AdConfig adConfig = this.adConfigHolder;
        if (adConfig == null) {
            return null;
        }
        AdConfigData adConfigData = adConfig.getConfig();
        if (adConfigData == null) {
            return null;
        }
        return adConfigData.getBdc();
    }

    /**
     * Stored copies are parsed first so holders exist before any response arrives. The fetches are
     * asynchronous, so this returns before they finish.
     */
    public final void refresh() {
        parseAppConfig();
        parseAdConfig();
        fetchAppConfig(null);
        fetchAdConfig(null);
    }

    /**
     * True once both holders are set, even if either wraps null data.
     */
    public final boolean isConfigLoaded() {
        return ((appConfigHolder != null) && (adConfigHolder != null));
    }

    public final void fetchAdConfig(final Function1<? super Boolean, Unit> callback) {
        ServiceLocator.create(AdmApi.class).getAdConfig().enqueue(new Callback<AdConfigResponse>() {
            @Override
            public void onFailure(Call<AdConfigResponse> call, Throwable th) {
                if (callback != null) {
                    callback.invoke(Boolean.FALSE);
                }
            }

            @Override
            public void onResponse(Call<AdConfigResponse> call, Response<AdConfigResponse> response) {
                String dcne;
                AdConfigResponse body = response.body();
                // Success requires a body whose code equals 0. Retrofit gives a null body for an
                // HTTP error, so that case reports false.
                if (body != null && Intrinsics.areEqual(body.getCode(), 0)) {
                    dcne = null;
                    ResponseData data = body.getData();
                    if (data != null) {
                        dcne = data.getDcne();
                    }
                    // If data or dcne is null, the key is removed, the parse returns early and the
                    // old holder stays, yet the callback still gets true.
                    writeAdConfig(dcne);
                    parseAdConfig();
                    if (callback != null) {
                        callback.invoke(Boolean.TRUE);
                    }
                } else {
                    if (callback != null) {
                        callback.invoke(Boolean.FALSE);
                    }
                }
            }
        });
    }

    /**
     * Works like fetchAdConfig for the app config, except that a successful parse does not run
     * onConfigLoaded.
     */
    public final void fetchAppConfig(final Function1<? super Boolean, Unit> callback) {
        ServiceLocator.create(AdmApi.class).getAppConfig().enqueue(new Callback<AppConfigResponse>() {
            @Override
            public void onFailure(Call<AppConfigResponse> call, Throwable th) {
                if (callback != null) {
                    callback.invoke(Boolean.FALSE);
                }
            }

            @Override
            public void onResponse(Call<AppConfigResponse> call, Response<AppConfigResponse> response) {
                String dcne;
                AppConfigResponse body = response.body();
                if (body != null && Intrinsics.areEqual(body.getCode(), 0)) {
                    dcne = null;
                    ResponseData data = body.getData();
                    if (data != null) {
                        dcne = data.getDcne();
                    }
                    writeAppConfig(dcne);
                    parseAppConfig();
                    if (callback != null) {
                        callback.invoke(Boolean.TRUE);
                    }
                } else {
                    if (callback != null) {
                        callback.invoke(Boolean.FALSE);
                    }
                }
            }
        });
    }

}
