package com.pelrizo.a.crash;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * Crash bookkeeping kept in the private "crash_handle" preferences file. Every write uses commit(),
 * so it is on disk before the crashing process goes down.
 */
public class CrashPrefs {

    public static void setInitInOtherProcess(Context context, boolean enabled) {
        getPrefs(context).edit().putBoolean("init_in_other_process", enabled).commit();
    }

    /**
     * Returns 0 when no count has been stored yet.
     */
    public static int getCrashTimeInShort(@NonNull Context context) {
        return getPrefs(context).getInt("CRASH_TIME_IN_SHORT", 0);
    }

    public static long getLastCrashTime(@NonNull Context context) {
        return getPrefs(context).getLong("last_crash_time", 0L);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("crash_handle", Context.MODE_PRIVATE);
    }

    public static void setCrashTimeInShort(@NonNull Context context, int times) {
        getPrefs(context).edit().putInt("CRASH_TIME_IN_SHORT", times).commit();
    }

    public static void setLastCrashTime(@NonNull Context context, long lastCrashTime) {
        getPrefs(context).edit().putLong("last_crash_time", lastCrashTime).commit();
    }
}
