package app.ad.callback;

import android.app.Activity;

/**
 * 描述: 应用 前后台切换的回调
 */
public interface AppStateListener {
    // 应用 切到 前台的 回调
    void onAppForeground(Activity appActivity);

    // 应用 切到 后台的 回调
    void onAppBackground();
}
