/*
 * Runs a Tongdun captcha through BaseCaptcha and adds a delayed loading dialog plus an optional
 * one-time toast. When the base calls showDA, a main-thread handler posts showLoading after 500
 * ms. A hideDA before then cancels the post, and a later hideDA dismisses the dialog.
 * delayPending, toastText and the handler are shared by these three methods. verifyInner then
 * makes the base's dialog non-cancelable through reflection.
 */
package com.pelrizo.a.captcha;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import cn.tongdun.captchalib.BaseCaptcha;
import cn.tongdun.captchalib.CaptchaConfig;
import cn.tongdun.captchalib.FMCaptchaCallBack;
import cn.tongdun.captchalib.track.FlowTrack;
import cn.tongdun.captchalib.view.AnimationDialog;
import cn.tongdun.captchalib.view.TDDialog;

import com.pelrizo.support.utils.utils.ActivityUtils;
import com.pelrizo.support.utils.utils.DensityUtils;

import java.lang.reflect.Field;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class TongdunCaptcha extends BaseCaptcha {

    /**
     * The constructor is private, so instances come only from this factory.
     */
    public static final Factory Factory = new Factory();

    public static final class Factory {

        private Factory() {
        }

        public TongdunCaptcha create(Activity activity, CaptchaConfig config, FMCaptchaCallBack callback) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(config, "config");
            Intrinsics.checkNotNullParameter(callback, "callback");

            TongdunCaptcha tongdunCaptcha = new TongdunCaptcha();
            // The base class's create runs on the new instance before the instance is handed to
            // the caller.
            tongdunCaptcha.create(activity, config, callback);
            return tongdunCaptcha;
        }
    }

    /**
     * The dialog is built on the first getValue call. Mode NONE means the first call has no
     * locking.
     */
    private final Lazy animationDialog = LazyKt.lazy(LazyThreadSafetyMode.NONE, new AnimationDialogInitializer());

    private final class AnimationDialogInitializer extends Lambda<AnimationDialog> implements Function0<AnimationDialog> {

        AnimationDialogInitializer() {
            super(0);
        }

        @Override
        public final AnimationDialog invoke() {
            // mActivity is read when the dialog is first needed, not when the captcha is
            // constructed.
            return new AnimationDialog(mActivity);
        }
    }

    /**
     * Set when showDA posts showLoading and cleared only by hideDA, so repeated showDA calls post
     * at most one pending showLoading.
     */
    private boolean delayPending;
    /**
     * Set by setToastText and used by at most one hideDA, which always clears it.
     */
    private String toastText;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private TongdunCaptcha() {
    }

    @Override
    protected void onValidate() {
    }

    private AnimationDialog getAnimationDialog() {
        return (AnimationDialog) animationDialog.getValue();
    }

    /**
     * Runs from the handler 500 ms after showDA unless hideDA removed it first. The LOADING_START
     * event pairs with LOADING_END in hideDA.
     */
    private void showLoading() {
        if (ActivityUtils.isDestroyed(mActivity)) {
            return;
        }

        getAnimationDialog().show();
        getAnimationDialog().startAnim();
        flowTrack.addEvent(FlowTrack.LOADING_START, "", true);
    }

    public final void setToastText(String toastText) {
        this.toastText = toastText;
        // The text is stored before verify runs, so a hideDA triggered during verification can
        // already use it.
        verify();
    }

    @Override
    protected void hideDA() {
        if (ActivityUtils.isDestroyed(mActivity)) {
            return;
        }

        delayPending = false;
        // Removing all callbacks cancels a pending showLoading. For example, with showDA at 0 ms
        // and hideDA at 300 ms, the loading dialog never appears.
        handler.removeCallbacksAndMessages(null);

        // LOADING_END is logged only when the dialog was really showing.
        if (getAnimationDialog().isShowing()) {
            getAnimationDialog().stopAnim();
            getAnimationDialog().dismiss();
            flowTrack.addEvent(FlowTrack.LOADING_END, "", true);
        }

        if (toastText != null && !StringsKt.isBlank(toastText)) {
            boolean pendingToast = false;
            // Finds the first frame of this class's hideDA, then checks the frame just after it,
            // which is its caller.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            Intrinsics.checkNotNullExpressionValue(stackTrace, "stackTrace");

            // Only show the toast when hideDA was called from BaseCaptcha.showWV.
            int index = -1;
            for (int i = 0, len = stackTrace.length; i < len; ++i) {
                StackTraceElement traceElement = stackTrace[i];
                if (Intrinsics.areEqual(traceElement.getClassName(), TongdunCaptcha.class.getCanonicalName()) && Intrinsics.areEqual(traceElement.getMethodName(), "hideDA")) {
                    index = i;
                    break;
                }
            }

            if (index != -1) {
                // getOrNull yields null when the hideDA frame is the last one, so no index error
                // occurs.
                StackTraceElement traceElement = ArraysKt.getOrNull(stackTrace, index + 1);
                if (traceElement != null && Intrinsics.areEqual(traceElement.getClassName(), BaseCaptcha.class.getCanonicalName()) && Intrinsics.areEqual(traceElement.getMethodName(), "showWV")) {
                    pendingToast = true;
                }
            }

            if (pendingToast) {
                Toast toast = Toast.makeText(mActivity, toastText, Toast.LENGTH_LONG);
                // The toast sits at the bottom center, raised by 60 dp converted to pixels.
                toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dp2px(mActivity, 60));
                toast.show();
            }

            // Cleared whether or not the toast was shown.
            toastText = null;
        }
    }

    @Override
    protected void showDA() {
        super.showDA();

        if (ActivityUtils.isDestroyed(mActivity)) {
            return;
        }

        if (!delayPending) {
            delayPending = true;

            // The 500 ms delay lets a quick hideDA suppress the loading dialog entirely.
            handler.postDelayed(this::showLoading, 500);
        }
    }

    @Override
    protected void verifyInner() {
        super.verifyInner();

        try {
            // getSuperclass is BaseCaptcha because this class is final. The field is read after
            // super.verifyInner has run.
            Field stdDialogField = getClass().getSuperclass().getDeclaredField("mTDDialog");
            stdDialogField.setAccessible(true);
            Object dialog = stdDialogField.get(this);
            // A null or non-TDDialog value is skipped, and any reflection failure is swallowed so
            // verification continues unchanged.
            if (dialog instanceof TDDialog) {
                ((TDDialog) dialog).setCancelable(false);
            }
        } catch (Throwable th) {
        }
    }
}
