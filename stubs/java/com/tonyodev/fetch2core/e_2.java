package com.tonyodev.fetch2core;

import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * Stand-in for the download library's core helpers: i() is the app-wide cookie manager.
 */
public final class e_2 {
    private static final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    private e_2() {
    }

    public static CookieManager i() {
        return cookieManager;
    }
}
