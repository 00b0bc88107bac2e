package com.pelrizo.a

import analytics.report.AdConfigUpdater
import analytics.report.ReportDelegate
import android.app.Activity
import android.content.Context
import android.util.Log

/**
 * The app's analytics sink: writes each event, pause, resume and config to the log.
 */
class AppReportDelegate : ReportDelegate {
    /**
     * params may be null, and the template then logs the text "null" without failing.
     */
    override fun onEvent(context: Context, event: String, params: HashMap<String, *>?) {
        Log.i(TAG, "event $event $params")
    }

    /**
     * Only the activity's class name is logged, not its state.
     */
    override fun onPause(activity: Activity) {
        Log.i(TAG, "pause ${activity.javaClass.name}")
    }

    override fun onResume(activity: Activity) {
        Log.i(TAG, "resume ${activity.javaClass.name}")
    }

    override fun handleConfig(config: AdConfigUpdater.AdConfig) {
        Log.i(TAG, "config ${config.params}")
    }

    private companion object {
        const val TAG = "analytics"
    }
}
