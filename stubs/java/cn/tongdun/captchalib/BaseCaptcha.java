package cn.tongdun.captchalib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.tongdun.captchalib.track.FlowTrack;
import cn.tongdun.captchalib.view.TDDialog;

/**
 * Stand-in for the Tongdun captcha. verify loads the captcha page: showDA marks the load's start,
 * and once the page has loaded showWV puts it on screen, calling hideDA first. The page takes the
 * setting tongdun.pageLoadMs (a system property, 300 unless set) milliseconds to load.
 */
public abstract class BaseCaptcha {
    protected Activity mActivity;
    protected FlowTrack flowTrack;
    private TDDialog mTDDialog;
    private CaptchaConfig config;
    private FMCaptchaCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());

    protected void create(Activity activity, CaptchaConfig config, FMCaptchaCallBack callBack) {
        this.mActivity = activity;
        this.config = config;
        this.callBack = callBack;
        this.flowTrack = new FlowTrack();
    }

    protected abstract void onValidate();

    public void verify() {
        verifyInner();
    }

    protected void verifyInner() {
        mTDDialog = new TDDialog(mActivity);
        showDA();
        handler.postDelayed(this::showWV, Long.getLong("tongdun.pageLoadMs", 300L));
    }

    /**
     * The page starts loading.
     */
    protected void showDA() {
        flowTrack.addEvent("page_load_start", "", true);
    }

    /**
     * The page has loaded and goes on screen.
     */
    protected void showWV() {
        hideDA();
        mTDDialog.show();
        callBack.onReady();
    }

    protected void hideDA() {
    }
}
