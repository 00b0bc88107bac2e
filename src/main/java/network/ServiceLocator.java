package network;

import android.os.Handler;
import android.os.Looper;

import app.download.sdk.SdkManager;
import app.network.cookie.CookieJarFactory;

import java.io.File;
import java.io.IOException;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on one shared OkHttp client, which keeps a disk cache and the
 * app-wide cookies.
 */
public final class ServiceLocator {
    /**
     * A system property naming the host every service talks to in place of its release host.
     */
    public static final String BASE_URL_SETTING = "network.baseUrl";
    private static final long CACHE_SIZE = 10L * 1024 * 1024;
    private static OkHttpClient client;
    private static final Handler mainThread = new Handler(Looper.getMainLooper());

    private ServiceLocator() {
    }

    /**
     * The one HTTP client every service and tracking call uses.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            File dir = new File(SdkManager.instance.getConfig().getApplication().getCacheDir(), "http");
            client = new OkHttpClient.Builder()
                    .cache(new Cache(dir, CACHE_SIZE))
                    .cookieJar(CookieJarFactory.createCookieJar())
                    .build();
        }
        return client;
    }

    private static String baseUrl(Class<?> service) {
        String setting = System.getProperty(BASE_URL_SETTING);
        if (setting != null && !setting.isEmpty()) {
            return setting.endsWith("/") ? setting : setting + "/";
        }
        BaseUrl baseUrl = service.getAnnotation(BaseUrl.class);
        if (baseUrl == null) {
            throw new IllegalArgumentException(service.getName() + " has no @BaseUrl");
        }
        return baseUrl.releaseUrl();
    }

    /**
     * A new service on the shared client, on the host the setting names at this moment. Its
     * callbacks run on the main thread, as Retrofit runs them on Android.
     */
    public static <T> T create(Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl(service))
                .client(getClient())
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }

    public static <T> T get(Class<T> service) {
        return create(service);
    }

    public static <T> T getService(Class<T> service) {
        return create(service);
    }

    /**
     * Empties the HTTP disk cache; the client and the services stay.
     */
    public static void clearCache() {
        Cache cache = getClient().cache();
        if (cache == null) {
            return;
        }
        try {
            cache.evictAll();
        } catch (IOException ignored) {
        }
    }
}
