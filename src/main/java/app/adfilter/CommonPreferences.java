/*
 * Keeps app-wide flags, version info and timestamps in the private SharedPreferences file
 * agp_common, through one singleton of paired setters and getters. Writes use apply(), so they are
 * queued to disk asynchronously, while reads through the same SharedPreferences see the new value
 * at once. The file is opened while the class loads, so AdSdk's application must be available
 * before any member here is first touched. Each getter supplies its own default for a key that has
 * never been written.
 */
package app.adfilter;

import android.content.Context;
import android.content.SharedPreferences;

import ad.core.AdSdk;

public final class CommonPreferences {

    public static final CommonPreferences INSTANCE = new CommonPreferences();

    private static final String PREF_NAME = "agp_common";
    /**
     * These strings are the stored keys. Renaming one orphans values already saved under the old
     * string, and the getter then returns its default.
     */
    private static final String PROTOCOL_AGREEMENT = "protocol_agreement";
    private static final String KEY_LATEST_VERSION_NAME = "latest_version_name";
    private static final String KEY_LATEST_VERSION_CODE = "latest_version_code";
    private static final String RUN_APP_PRETIME = "run_app_pretime";
    private static final String APP_BACKGROUND_TIME = "app_background_time";
    private static final String NEW_USER_TODAY_TIME = "new_user_today_time";
    private static final String FIRST_LOGIN = "first_login";
    private static final String AUTO_START_PERMISSION = "auto_start_permission";
    private static final String OFF_SCREEN_LOAD_VIDEO_TIME = "off_screen_load_video_time";
    private static final String WALLPAPER_TODAY_TIME = "wallpaper_today_time";
    private static final String FIRST_CLEAR_CACHE = "first_clear_cache";

    /**
     * Opened once in the static initializer and shared by all calls; each setter opens its own
     * editor and applies a single key.
     */
    private static final SharedPreferences sharedPreferences =
            AdSdk.INSTANCE.getApp$adp_release().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);


    private CommonPreferences() {}

    public final void setProtocolAgreement(boolean agreed) {
        sharedPreferences.edit().putBoolean(PROTOCOL_AGREEMENT, agreed).apply();
    }

    public final boolean getProtocolAgreement() {
        return sharedPreferences.getBoolean(PROTOCOL_AGREEMENT, false);
    }

    public final void setLatestVersionName(String name) {
        sharedPreferences.edit().putString(KEY_LATEST_VERSION_NAME, name).apply();
    }

    public final String getLatestVersionName() {
        // A missing key yields the empty default. A name set to null is treated by Android's
        // editor as removing the key, so it also reads back as "". The null check keeps this
        // method from ever returning null.
        String name = sharedPreferences.getString(KEY_LATEST_VERSION_NAME, "");
        return name != null ? name : "";
    }

    public final void setLatestVersionCode(int code) {
        sharedPreferences.edit().putInt(KEY_LATEST_VERSION_CODE, code).apply();
    }

    public final int getLatestVersionCode() {
        // Returns -1 while no code has been stored, which tells a never-set value apart from any
        // code that was saved.
        return sharedPreferences.getInt(KEY_LATEST_VERSION_CODE, -1);
    }

    public final void setRunAppPretime(long viewPretime) {
        sharedPreferences.edit().putLong(RUN_APP_PRETIME, viewPretime).apply();
    }

    public final long getRunAppPretime() {
        // The default is the current time, so until a value is stored each call returns a fresh
        // now. For example, an elapsed time computed as now minus this value comes out near 0
        // rather than since the epoch.
        return sharedPreferences.getLong(RUN_APP_PRETIME, System.currentTimeMillis());
    }

    public final void setAppBackgroundTime(long viewPretime) {
        sharedPreferences.edit().putLong(APP_BACKGROUND_TIME, viewPretime).apply();
    }

    public final long getAppBackgroundTime() {
        // Returns 0 until a time is stored; the same zero default applies to the new-user,
        // off-screen video and wallpaper times below.
        return sharedPreferences.getLong(APP_BACKGROUND_TIME, 0);
    }

    public final void setNewUserTodayTime(long today) {
        sharedPreferences.edit().putLong(NEW_USER_TODAY_TIME, today).apply();
    }

    public final long getNewUserTodayTime() {
        return sharedPreferences.getLong(NEW_USER_TODAY_TIME, 0);
    }

    public final void setFirstLogin(boolean first) {
        sharedPreferences.edit().putBoolean(FIRST_LOGIN, first).apply();
    }

    public final boolean getFirstLogin() {
        // Returns true until the flag is explicitly set false; the first-clear-cache flag below
        // behaves the same way.
        return sharedPreferences.getBoolean(FIRST_LOGIN, true);
    }

    public final void setFirstClearCache(boolean first) {
        sharedPreferences.edit().putBoolean(FIRST_CLEAR_CACHE, first).apply();
    }

    public final boolean getFirstClearCache() {
        return sharedPreferences.getBoolean(FIRST_CLEAR_CACHE, true);
    }

    public final void setAutoStartPermission(boolean permission) {
        sharedPreferences.edit().putBoolean(AUTO_START_PERMISSION, permission).apply();
    }

    public final boolean getAutoStartPermission() {
        // Returns false until set; the protocol agreement flag above also defaults to false.
        return sharedPreferences.getBoolean(AUTO_START_PERMISSION, false);
    }

    public final void setOffScreenLoadVideoTime(long load) {
        sharedPreferences.edit().putLong(OFF_SCREEN_LOAD_VIDEO_TIME, load).apply();
    }

    public final long getOffScreenLoadVideoTime() {
        return sharedPreferences.getLong(OFF_SCREEN_LOAD_VIDEO_TIME, 0);
    }

    public final void setWallpaperTodayTime(long wallpaper) {
        sharedPreferences.edit().putLong(WALLPAPER_TODAY_TIME, wallpaper).apply();
    }

    public final long getWallpaperTodayTime() {
        return sharedPreferences.getLong(WALLPAPER_TODAY_TIME, 0);
    }
}
