/*
 * Receives events, activity pause and resume, and ad configs from EventReporter, which calls it
 * only after init installs it.
 */
package analytics.report;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public interface ReportDelegate {

    public abstract void onEvent(Context context, String event, HashMap<String, ?> params);

    public abstract void onPause(Activity activity);

    public abstract void onResume(Activity activity);

    void handleConfig(AdConfigUpdater.AdConfig config);
}
