package app.adfilter;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.core.AdSdk;
import app.download.sdk.SdkConfig;

/**
 * 记录activityCount
 */
public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    /**
     * Package-private; the only instance shown is created by
     * AppLifecycleMonitor.initBackgroundCallBack.
     */
    ActivityLifecycleListener() {}

    /**
     * Whether the activity stopped last is being recreated for a configuration change.
     */
    private boolean changingConfigurations;

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {

        // Ignored activities are matched by exact class name and skipped here and in
        // onActivityStopped, so they never touch appCount.
        SdkConfig sdkConfig = AdSdk.INSTANCE.getConfig();
        if (sdkConfig != null) {
            Iterable<String> activities = sdkConfig.getIgnoreActivity();
            if (activities != null) {
                for (String ignoreActivity : activities) {
                    if (TextUtils.equals(activity.getClass().getName(), ignoreActivity)) {
                        return;
                    }
                }
            }
        }

        // Only the 0 to 1 transition reports a return, checked before incrementing; the restart of
        // an activity recreated for a configuration change (a rotation) is none.
        if (AppLifecycleMonitor.appCount == 0 && !changingConfigurations)
            AppLifecycleMonitor.INSTANCE.back2App(activity);
        ++AppLifecycleMonitor.appCount;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

        SdkConfig sdkConfig = AdSdk.INSTANCE.getConfig();
        if (sdkConfig != null) {
            Iterable<String> activities = sdkConfig.getIgnoreActivity();
            if (activities != null) {
                for (String ignoreActivity : activities) {
                    if (TextUtils.equals(activity.getClass().getName(), ignoreActivity)) {
                        return;
                    }
                }
            }
        }

        // Decrement first, then leave on 0. Example: A starts (0→1, back2App), B starts (1→2), A
        // stops (2→1), B stops (1→0, leaveApp). A stop for a configuration change leaves nothing.
        changingConfigurations = activity.isChangingConfigurations();
        --AppLifecycleMonitor.appCount;
        if (AppLifecycleMonitor.appCount == 0 && !changingConfigurations)
            AppLifecycleMonitor.INSTANCE.leaveApp(activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

    }
}
