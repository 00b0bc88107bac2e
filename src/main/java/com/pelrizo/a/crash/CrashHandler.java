/*
 * Installs itself as the default uncaught-exception handler and passes every crash on to the
 * handler it replaced. Before passing a crash on, it counts Gson JsonParseException crashes in
 * CrashPrefs and clears the ServiceLocator cache when they repeat. It also flags crashes that
 * happen outside the main process.
 */
package com.pelrizo.a.crash;

import android.content.Context;

import com.google.gson.JsonParseException;
import com.pelrizo.support.utils.utils.LogUtils;
import com.pelrizo.support.utils.utils.ProcessUtils;

import network.ServiceLocator;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context context;
    /**
     * Whatever handler was the default at install time. Every crash reaches it after the local
     * bookkeeping.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    // Clears the network cache after repeated JSON parse crashes within a minute.
    private void handleJsonParseException(Thread thread, Throwable ex) {
        if (ex instanceof JsonParseException) {
            // The window is anchored at the first crash, because in-window crashes do not update
            // the time. For example, a crash at t sets count 0, one at t+10s sets 1, and one at
            // t+20s reaches 2 and clears the cache.
            if (System.currentTimeMillis() - CrashPrefs.getLastCrashTime(context) < 60 * 1000) {
                CrashPrefs.setCrashTimeInShort(context, CrashPrefs.getCrashTimeInShort(context) + 1);
            } else {
                CrashPrefs.setCrashTimeInShort(context, 0);
                CrashPrefs.setLastCrashTime(context, System.currentTimeMillis());
            }

            if (CrashPrefs.getCrashTimeInShort(context) >= 2) {
                LogUtils.log(
                    "get JsonParseException, clear network cache!");
                ServiceLocator.clearCache();
                CrashPrefs.setCrashTimeInShort(context, 0);
                CrashPrefs.setLastCrashTime(context, 0);
            }
        }
    }

    private void markInitPending() {
        // Only non-main processes record the flag.
        if (!ProcessUtils.isMainProcess(context)) {
            CrashPrefs.setInitInOtherProcess(context, true);
        }
    }

    private void install(Context context) {
        this.context = context;
        // The old handler is captured before this one replaces it, so the chain points at the
        // previous handler.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static void init(Context context) {
        // Each init call installs a new handler that chains to the one before, including an
        // earlier CrashHandler.
        new CrashHandler().install(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleJsonParseException(thread, ex);
        markInitPending();
        defaultHandler.uncaughtException(thread, ex);
    }
}
