/*
 * Turns the foreground activity count kept by ActivityLifecycleListener into back2App and leaveApp
 * calls on one static BackgroundCallback. initBackgroundCallBack must run first: it stores the
 * callback and registers the listener, and nothing is counted before then.
 */
package app.adfilter;

import android.app.Activity;
import android.app.Application;

/**
 * APP生命周期监控
 */
public final class AppLifecycleMonitor {


    private static BackgroundCallback callback;

    // 当前处于前台的activity数量
    static int appCount;

    public static final AppLifecycleMonitor INSTANCE = new AppLifecycleMonitor();

    private static boolean first = true;//冷启动后第一次进入app不做处理


    private AppLifecycleMonitor() {}

    public final void initBackgroundCallBack(Application customApplication, BackgroundCallback callback) {
        // Each call replaces the callback and registers one more listener, and every registered
        // listener updates appCount.
        this.callback = callback;
        customApplication.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    }


    /**
     * app从后台回到前台
     */
    final void back2App(Activity activity) {
        // The first return to the foreground after the process starts, the cold launch, only
        // clears first; the callback isn't called for it.
        if (first) {
            first = false;
            return;
        }
        if (activity != null && !first && callback != null) {
            callback.back2App(activity);
        }
    }

    /**
     * 离开app
     */
    final void leaveApp(Activity activity) {
        if (activity == null)
            return;
        if (callback != null) {
            callback.leaveApp();
        }
    }
}
