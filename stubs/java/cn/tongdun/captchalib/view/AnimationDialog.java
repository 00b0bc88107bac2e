package cn.tongdun.captchalib.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * Stand-in for the Tongdun captcha's loading dialog: a spinner that turns while animated.
 */
public class AnimationDialog extends Dialog {
    private final ProgressBar spinner;

    public AnimationDialog(Context context) {
        super(context);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(false);
        setContentView(spinner);
    }

    public void startAnim() {
        spinner.setIndeterminate(true);
    }

    public void stopAnim() {
        spinner.setIndeterminate(false);
    }
}
