/*
 * Keeps two per-day counters in private shared preferences, one for all loaded video ads and one
 * for reveal videos, and compares them with limits read from online parameters that fall back to
 * 50 and 3. Every public counter method first runs the daily reset, so counts from an earlier day
 * never reach a comparison. The load-success calls raise the counters, and isCanLoadedReveal reads
 * them to decide whether another reveal video may load. The reveal counter only grows once the
 * all-video count has reached its limit.
 */
package com.pelrizo.support.adp.videocache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import ad.core.AdSdk;
import app.adfilter.OnlineParamKeys;
import kotlin.text.StringsKt;


/**
 * Keeps daily counts of loaded video ads and decides whether reveal videos may still be loaded.
 */
public final class VideoAdFrequencyLimiter {

    public static final VideoAdFrequencyLimiter INSTANCE = new VideoAdFrequencyLimiter();
    private static final String ALL_VIDEO_COUNT = "all_video_count";
    private static final String IGNORE_ALL_VIDEO_TIME = "ignore_all_video_time";
    private static final String IGNORE_REVEAL_VIDEO_TIME = "ignore_reveal_video_time";
    private static final String PREF_NAME = "agp_common";
    private static final String REVEAL_VIDEO_COUNT = "reveal_video_count";
    /**
     * Opened once during class initialization through the SDK app context, and shared by every
     * getter and setter below.
     */
    private static final SharedPreferences sharedPreferences = AdSdk.INSTANCE.getApp$adp_release().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

    private static int ignoreAllCount = 50;
    private static int ignoreRevealCount = 3;

    private VideoAdFrequencyLimiter() {
    }

    // Resets each counter once its stored day is no longer today.
    private final void checkVideoCount() {
        // A stored time of 0, meaning nothing has been saved yet, is never today, so the first
        // call starts a fresh day with zeroed counters.
        if (!DateUtils.isToday(getIgnoreAllVideoTime())) {
            setIgnoreAllVideoTime(System.currentTimeMillis());
            setAllVideoCount(0);
        }
        if (!DateUtils.isToday(getIgnoreRevealVideoTime())) {
            setIgnoreRevealVideoTime(System.currentTimeMillis());
            setRevealVideoCount(0);
        }
    }

    private final int getAllVideoCount() {
        return sharedPreferences.getInt(ALL_VIDEO_COUNT, 0);
    }

    private final int getIgnoreAllCount() {
        // Setting the default before the try means a value that fails to parse, such as
        // non-numeric text, yields 50 instead of whatever an earlier call stored.
        ignoreAllCount = 50;
        try {
            String onlineParams = OnlineParamKeys.INSTANCE.getOnlineParams("ignore_video_all_count");
            ignoreAllCount = onlineParams != null ? Integer.parseInt(onlineParams) : 50;
        } catch (Throwable throwable) {
        }
        return ignoreAllCount;
    }

    private final long getIgnoreAllVideoTime() {
        return sharedPreferences.getLong(IGNORE_ALL_VIDEO_TIME, 0);
    }

    private final int getIgnoreRevealCount() {
        // Same reset-then-parse pattern, with a default limit of 3.
        ignoreRevealCount = 3;
        try {
            String onlineParams = OnlineParamKeys.INSTANCE.getOnlineParams("ignore_video_reveal_count");
            ignoreRevealCount = onlineParams != null ? Integer.parseInt(onlineParams) : 3;
        } catch (Throwable throwable) {
        }
        return ignoreRevealCount;
    }

    private final long getIgnoreRevealVideoTime() {
        return sharedPreferences.getLong(IGNORE_REVEAL_VIDEO_TIME, 0);
    }

    private final int getRevealVideoCount() {
        return sharedPreferences.getInt(REVEAL_VIDEO_COUNT, 0);
    }

    private final void setAllVideoCount(int count) {
        sharedPreferences.edit().putInt(ALL_VIDEO_COUNT, count).apply();
    }

    private final void setAdRefreshInterval(int interval) {
    }

    private final void setIgnoreAllVideoTime(long time) {
        sharedPreferences.edit().putLong(IGNORE_ALL_VIDEO_TIME, time).apply();
    }

    private final void setIgnoreRevealVideoTime(long time) {
        sharedPreferences.edit().putLong(IGNORE_REVEAL_VIDEO_TIME, time).apply();
    }

    private final void setRevealVideoCount(int count) {
        sharedPreferences.edit().putInt(REVEAL_VIDEO_COUNT, count).apply();
    }

    // Uses the online value when it is set and parses, otherwise the default.
    public final int getAdRefreshInterval() {
        try {
            String onlineParams = OnlineParamKeys.INSTANCE.getOnlineParams("ad_default_refresh_interval");
            // A missing or blank value skips parsing, and a non-numeric one throws and is caught,
            // so either case returns 600.
            if (onlineParams != null && !StringsKt.isBlank(onlineParams)) {
                return Integer.parseInt(onlineParams);
            }
        } catch (Throwable throwable) {
        }
        return 10 * 60;
    }

    public final boolean isCanLoadedReveal() {
        checkVideoCount();
        // Loading is allowed while either count is under its limit. With the defaults, all=50 and
        // reveal=2 gives 2<3, so true. After one more reveal success, reveal=3 and 50<50 also
        // fails, so the result stays false until the next day or resetRevealCount.
        return getRevealVideoCount() < getIgnoreRevealCount() || getAllVideoCount() < getIgnoreAllCount();
    }

    public final void loadAllSuccess() {
        checkVideoCount();
        setAllVideoCount(getAllVideoCount() + 1);
    }

    public final void loadRevealSuccess() {
        checkVideoCount();
        // Reveal loads are counted only once the all-video count has reached its limit, so before
        // the 50th load they never use up the reveal allowance.
        if (getAllVideoCount() >= getIgnoreAllCount()) {
            setRevealVideoCount(getRevealVideoCount() + 1);
        }
    }

    public final void resetRevealCount() {
        checkVideoCount();
        // The day check still runs first, so a stale day stamp is refreshed before this counter is
        // cleared.
        setRevealVideoCount(0);
    }
}
