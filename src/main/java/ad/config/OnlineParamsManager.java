package ad.config;

import android.content.Context;
import android.content.SharedPreferences;

import ad.model.ApiResponse2;
import app.download.sdk.SdkManager;
import network.BaseUrl;
import network.ServiceLocator;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Keeps the online params of each group, as the server last sent them, in preferences.
 */
public final class OnlineParamsManager {
    /**
     * Built once when the class loads. It holds no state, and every read goes to the preferences.
     */
    private static final OnlineParamsManager instance = new OnlineParamsManager();
    /**
     * Prefix of each group's preferences file: group "home" is kept in "online_params_home".
     */
    private static final String PREFS = "online_params_";

    @BaseUrl(releaseUrl = "https://api.example/", testUrl = "https://api-test.example/")
    interface ParamsApi {
        @GET("online/params")
        Call<ApiResponse2<Map<String, String>>> getParams(@Query("group") String group);
    }

    private OnlineParamsManager() {
    }

    public static OnlineParamsManager getInstance() {
        return instance;
    }

    private SharedPreferences getPrefs(String group) {
        // Each group has its own file, so loading one group never clears another group's params.
        return SdkManager.instance.getConfig().getApplication().getSharedPreferences(PREFS + group, Context.MODE_PRIVATE);
    }

    public String getParam(String group, String key) {
        // null when this group has no such key.
        return getPrefs(group).getString(key, null);
    }

    /**
     * All the group's params, as last loaded.
     */
    @SuppressWarnings("unchecked")
    public Map<String, String> getParams(String group) {
        // getAll's map must not be modified, so callers get a copy. The cast holds because load
        // writes only strings.
        return new HashMap<>((Map<String, String>) getPrefs(group).getAll());
    }

    /**
     * Fetches the group's params and keeps them in place of the old ones. The callback, if any,
     * gets whether the kept params changed.
     */
    public void load(final String group, final Function1<? super Boolean, Unit> callback) {
        ServiceLocator.create(ParamsApi.class).getParams(group).enqueue(new Callback<ApiResponse2<Map<String, String>>>() {
            @Override
            public void onResponse(Call<ApiResponse2<Map<String, String>>> call, Response<ApiResponse2<Map<String, String>>> response) {
                ApiResponse2<Map<String, String>> body = response.body();
                boolean changed = false;
                // Only a code of 0 with data counts. Any other reply leaves the kept params as
                // they were and reports no change.
                if (body != null && body.getCode() != null && body.getCode() == 0 && body.getData() != null) {
                    SharedPreferences prefs = getPrefs(group);
                    // Compared before clearing. The same keys and values in any order count as
                    // unchanged.
                    changed = !body.getData().equals(prefs.getAll());
                    // Cleared first, so keys the server dropped do not linger.
                    SharedPreferences.Editor editor = prefs.edit().clear();
                    for (Map.Entry<String, String> entry : body.getData().entrySet()) {
                        editor.putString(entry.getKey(), entry.getValue());
                    }
                    // commit, not apply: the write is done before the callback runs, so getParams
                    // in it sees the new values.
                    editor.commit();
                }
                if (callback != null) {
                    callback.invoke(changed);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<Map<String, String>>> call, Throwable t) {
                if (callback != null) {
                    // A failed call keeps the old params and reports no change.
                    callback.invoke(false);
                }
            }
        });
    }
}
