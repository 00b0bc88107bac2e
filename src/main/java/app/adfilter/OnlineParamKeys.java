/*
 * Names the keys of remotely delivered tuning parameters and looks them up in OnlineParamsManager
 * under the SDK's group key. Callers pass one of these constants to getOnlineParams and get the
 * value back as a string, so each caller parses numbers or flags itself. The lookup doesn't check
 * its argument against this list, so any other string is passed through unchanged.
 */
package app.adfilter;

import ad.core.AdSdk;
import ad.config.OnlineParamsManager;

public final class OnlineParamKeys {

    public static final OnlineParamKeys INSTANCE = new OnlineParamKeys();

    public static final String AD_PALN_B_CLICK_ENABLE = "ad_plan_b_click_enable";
    public static final String AD_DEFAULT_REFRESH_INTERVAL = "ad_default_refresh_interval";
    public static final String AD_LOOP_INTERVAL_TIME = "ad_loop_interval_time";
    public static final String AD_LOOP_REQ_COUNT = "ad_loop_req_count";
    public static final String AD_RECORD_ENABLE = "ad_record_enable";
    public static final String AD_UPLOAD_ENABLE = "ad_upload_log_enable";
    /**
     * The _v1 suffix is part of the looked-up key, here and in the two cache keys after the
     * bidding one; dropping it reads a different parameter.
     */
    public static final String AD_CACHE_FIRST_NUMBER = "ad_cache_first_number_v1";
    public static final String AD_CACHE_SECOND_NUMBER = "ad_cache_second_number_v1";
    public static final String AD_CACHE_BIDDING_NUMBER = "ad_cache_bidding_number";
    public static final String AD_CACHE_REQUEST_NUMBER = "ad_cache_request_number_v1";
    public static final String AD_CACHE_MAX_NUMBER = "ad_cache_max_number_v1";
    public static final String AD_PRLOAD_FULLSCREEN = "ad_prload_fullscreen";
    public static final String AD_REPORT_DETAIL_MATCH = "ad_report_detail_match";
    public static final String AD_JLISP_JZ_TIMEOUT = "ad_jlisp_jz_timeout";
    public static final String AD_JLISP_DEBUG_150 = "ad_jlisp_debug_150";
    public static final String AD_TT_SLID_ENABLE = "ad_tt_slid_enable";
    public static final String IGNORE_VIDEO_REVEAL_COUNT = "ignore_video_reveal_count";
    public static final String AD_RECORD_TIME_OUT = "ad_record_time_out_sec";
    public static final String IGNORE_VIDEO_ALL_COUNT = "ignore_video_all_count";
    public static final String FILTER_AD_UPDATE_PROBABITY = "filter_ad_update_probabity";
    public static final String SHIELD_VALID_TIME = "shield_valid_time";
    public static final String OFF_SCREEN_VIDEO_INTERVAL = "off_screen_video_interval";
    public static final String CC_SC_CLMT = "cc_sc_clmt";

    private OnlineParamKeys() {}

    public final String getOnlineParams(String params) {
        // The group key is read from AdSdk on every call rather than cached here. The result is
        // whatever OnlineParamsManager returns for that group and key.
        return OnlineParamsManager.getInstance().getParam(AdSdk.INSTANCE.getGroupKey$adp_release(), params);
    }
}
