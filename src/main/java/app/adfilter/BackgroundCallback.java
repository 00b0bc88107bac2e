/*
 * Told by AppLifecycleMonitor when the app returns to, or leaves, the foreground.
 */
package app.adfilter;

import android.app.Activity;

public interface BackgroundCallback {

    void back2App(Activity activity);

    void leaveApp();

}
