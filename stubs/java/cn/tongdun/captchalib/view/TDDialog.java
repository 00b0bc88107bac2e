package cn.tongdun.captchalib.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the dialog that holds the Tongdun captcha page.
 */
public class TDDialog extends Dialog {
    public TDDialog(Context context) {
        super(context);
    }
}
