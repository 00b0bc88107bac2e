package cn.tongdun.captchalib;

/**
 * Stand-in for the Tongdun captcha's callback.
 */
public interface FMCaptchaCallBack {
    /**
     * The captcha page is on screen.
     */
    void onReady();
}
