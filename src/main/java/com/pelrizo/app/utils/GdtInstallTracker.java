/*
 * Keeps daily counts of app starts (event 1) and foreground entries (event 2) in preferences. When
 * a count equals an entry in the configured list, it schedules the GDT SDK's open-or-install
 * dialog. The delay and lists come from the online JSON parameter, or from a built-in default when
 * that parameter is null or blank. dialogShown, set from outside, stops further scheduling.
 */
package com.pelrizo.app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.qq.e.comm.managers.GDTAdSdk;
import com.pelrizo.a.CustomApplication;
import analytics.report.EventReporter;
import app.adfilter.OnlineParamKeys;
import com.pelrizo.a.model.GdtOpenConfig;

import kotlin.text.StringsKt;

import java.util.Collections;
import java.util.HashMap;

public final class GdtInstallTracker {

    public static final GdtInstallTracker instance = new GdtInstallTracker();

    private GdtInstallTracker() {
    }

    /**
     * One shared main-thread handler. scheduleDialog clears it before posting, so at most one
     * dialog call is pending.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Changed only through setDialogShown. While true, scheduleDialog returns without posting.
     */
    private static boolean dialogShown = false;

    /**
     * The application instance is fetched when this class is first initialized.
     */
    private static final SharedPreferences prefs = CustomApplication.Companion.getInstance().getSharedPreferences("wzrfn_common_status", Context.MODE_PRIVATE);

    private static final Gson gson = new Gson();

    private final int getForegroundCount() {
        return prefs.getInt("gdt_install_open_foreground", 0);
    }

    private final int getStartCount() {
        return prefs.getInt("gdt_install_open_start", 0);
    }

    private final long getOpenTime() {
        return prefs.getLong("gdt_install_open_time", 0L);
    }

    private final void scheduleDialog(Integer integer) {
        if (dialogShown) {
            return;
        }

        handler.removeCallbacksAndMessages(null);
        // The configured time is in seconds, so 2 becomes 2000 ms, and a null time posts with no
        // delay.
        handler.postDelayed(() -> showDialog(), integer != null ? integer * 1000L : 0L);
    }

    private static final void showDialog() {
        // Return values 1, 2 and 0 each report the same event name with a different label. Any
        // other value is not reported.
        int ret = GDTAdSdk.getGDTAdManger().showOpenOrInstallAppDialog(GdtInstallTracker::onDialogResult);
        if (ret == 1) {
            EventReporter.reportEvent(CustomApplication.Companion.getInstance(), "ad_gdt_install_open", new HashMap<>(Collections.singletonMap("label", "广点通续安装弹框展示")));
        }
        if (ret == 2) {
            EventReporter.reportEvent(CustomApplication.Companion.getInstance(), "ad_gdt_install_open", new HashMap<>(Collections.singletonMap("label", "广点通激活弹框展示")));
        }
        if (ret == 0) {
            EventReporter.reportEvent(CustomApplication.Companion.getInstance(), "ad_gdt_install_open", new HashMap<>(Collections.singletonMap("label", "广点通没有可以安装或激活的应用")));
        }
    }

    public final void setDialogShown(boolean value) {
        dialogShown = value;
    }

    public final void onAdEvent(int event) {
        // Counters are reset once per day.
        if (!DateUtils.isToday(getOpenTime())) {
            saveOpenTime(System.currentTimeMillis());
            saveStartCount(0);
            saveForegroundCount(0);
        }

        // Events other than 1 and 2 only do the daily reset and config parse, and they never match
        // a list.
        if (event == 1) {
            saveStartCount(getStartCount() + 1);
        }
        if (event == 2) {
            saveForegroundCount(getForegroundCount() + 1);
        }


        try {
            String str = OnlineParamKeys.INSTANCE.getOnlineParams("gdt_open_install_config");
            if (str != null) {
                if (StringsKt.isBlank(str)) {
                    str = null;
                }
                if (str == null) {
                    // With this default, the 2nd, 5th, 8th, 11th and 15th starts of a day, and the
                    // 2nd, 6th, 10th, 15th, 20th and 25th foreground entries, schedule the dialog
                    // 2 s later.
                    str = "{'time':2,'first':[2,5,8,11,15],'second':[2,6,10,15,20,25]}";
                }
            } else {
                str = "{'time':2,'first':[2,5,8,11,15],'second':[2,6,10,15,20,25]}";
            }

            GdtOpenConfig gdtOpenConfig = gson.fromJson(str, GdtOpenConfig.class);

            if (event == 1) {
                Iterable<? extends Number> iterable = gdtOpenConfig.getFirst();
                if (iterable != null) {
                    for (final Number i : iterable) {
                        // apply updates the in-memory values at once, so this reads the count
                        // incremented above.
                        if (i.intValue() == instance.getStartCount()) {
                            instance.scheduleDialog(gdtOpenConfig.getTime());
                            // Returning on the first match means a value listed twice still
                            // schedules only once.
                            return;
                        }
                    }
                }
            }

            if (event == 2) {
                Iterable<? extends Number> iterable = gdtOpenConfig.getSecond();
                if (iterable != null) {
                    for (final Number i : iterable) {
                        if (i.intValue() == instance.getForegroundCount()) {
                            instance.scheduleDialog(gdtOpenConfig.getTime());
                            return;
                        }
                    }
                }
            }
        } catch (Throwable th) {
        }
    }

    private final void saveForegroundCount(int count) {
        // apply writes to disk asynchronously, unlike the commit calls in CrashPrefs.
        prefs.edit().putInt("gdt_install_open_foreground", count).apply();
    }

    private final void saveStartCount(int count) {
        prefs.edit().putInt("gdt_install_open_start", count).apply();
    }

    private final void saveOpenTime(long time) {
        prefs.edit().putLong("gdt_install_open_time", time).apply();
    }

    private static final void onDialogResult(int i) {
    }
}
