/*
 * Wraps the java.net CookieManager returned by e_2.i() in OkHttp's JavaNetCookieJar, creating a
 * new jar on each call.
 */
package app.network.cookie;

import com.tonyodev.fetch2core.e_2;

import java.net.CookieManager;

import okhttp3.CookieJar;
import okhttp3.JavaNetCookieJar;

public final class CookieJarFactory {
    public static final CookieJar createCookieJar() {
        CookieManager cookieManager = e_2.i();
        return new JavaNetCookieJar(cookieManager);
    }
}
