package com.pelrizo.a.captcha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import cn.tongdun.captchalib.BaseCaptcha;
import cn.tongdun.captchalib.CaptchaConfig;
import cn.tongdun.captchalib.view.AnimationDialog;
import cn.tongdun.captchalib.view.TDDialog;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TongdunCaptchaTest {
    /**
     * A real started activity is needed, since the captcha shows its dialogs against it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void defaultPageLoad() {
        // The property is cleared after each test so its page-load time cannot reach other tests.
        System.clearProperty("tongdun.pageLoadMs");
    }

    private TongdunCaptcha captcha(long pageLoadMs) {
        // The property is set before create, so the factory takes it at creation.
        System.setProperty("tongdun.pageLoadMs", String.valueOf(pageLoadMs));
        return TongdunCaptcha.Factory.create(activity, new CaptchaConfig.Builder().partnerCode("p").build(), () -> { });
    }

    private static TDDialog captchaDialog(TongdunCaptcha captcha) throws Exception {
        // mTDDialog is private in BaseCaptcha and read by reflection, so renaming it breaks this
        // helper.
        Field dialog = BaseCaptcha.class.getDeclaredField("mTDDialog");
        dialog.setAccessible(true);
        return (TDDialog) dialog.get(captcha);
    }

    private static boolean loadingShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AnimationDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aQuickPageShowsNoLoaderAndItsToastAndCannotBeCancelled() throws Exception {
        // The loader appears 500 ms after start (see the slow test), so a page loading in 200 ms
        // never shows it.
        TongdunCaptcha captcha = captcha(200);
        captcha.setToastText("Verified");
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(loadingShown());
        assertTrue(captchaDialog(captcha).isShowing());
        assertFalse(org.robolectric.Shadows.shadowOf(captchaDialog(captcha)).isCancelable());
        assertEquals("Verified", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(loadingShown());
    }

    @Test
    public void aSlowPageShowsTheLoaderUntilItShows() {
        TongdunCaptcha captcha = captcha(800);
        captcha.verify();
        // Nothing shows at 499 ms, the loader appears at 500 ms, and it hides once the 800 ms page
        // has loaded.
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        assertFalse(loadingShown());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(loadingShown());
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertFalse(loadingShown());
    }

    @Test
    public void aHideFromElsewhereShowsNoToast() {
        TongdunCaptcha captcha = captcha(200);
        captcha.setToastText("Verified");
        // Hiding before the page loads must drop the toast that was set above.
        captcha.hideDA();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
