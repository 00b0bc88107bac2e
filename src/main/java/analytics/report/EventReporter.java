/*
 * Routes analytics events and activity pause and resume to one static ReportDelegate installed by
 * init, and forwards AdConfigUpdater configs to it. Loading the class registers an adapter with
 * AdConfigUpdater, so configs reach the delegate only once init has run. reportEvent hands each
 * event first to the registered EventListeners, then to the delegate. Pause and resume go to
 * AdConfigUpdater whether or not a delegate exists, then to the delegate.
 */
package analytics.report;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelrizo.support.utils.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventReporter {
    /**
     * A non-null value is what isReady checks, and every delegate call in this class is gated on
     * it.
     */
    private static ReportDelegate reporter = null;
    private static final Map<String, Integer> keyStatistics = new HashMap<>();

    public static boolean isReady() {
        return reporter != null;
    }

    public static void init(Context context, @NonNull ReportDelegate delegate) {
        // Only the first delegate is kept; later init calls are ignored, so the delegate can't be
        // swapped.
        if (reporter == null) {
            reporter = delegate;
        }
    }

    private static final Gson gGson = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation().create();

    /**
     * CopyOnWriteArrayList lets a listener be added while an event is being dispatched; a listener
     * added mid-dispatch hears only later events. Adding the same listener twice makes it hear
     * each event twice.
     */
    private static final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    private static final AdConfigUpdater.ConfigListener listenerAdapter = new AdConfigUpdater.ConfigListener() {
        @Override
        public void onConfig(AdConfigUpdater.AdConfig config) {
            // Configs that arrive before init are dropped here and are not replayed later.
            if (isReady()) {
                reporter.handleConfig(config);
            }
        }
    };

    static {

        // Runs when the class is first loaded, so the registration precedes any other call on
        // EventReporter.
        AdConfigUpdater.getInstance().register(listenerAdapter);
    }

    /**
     * Listeners hear every event reported once a delegate exists, before the delegate does.
     */
    public static void addListener(EventListener listener) {
        listeners.add(listener);
    }

    private static void dispatchListeners(String event, Map<String, ?> map) {
        for (EventListener listener : listeners) {
            listener.onEvent(event, map);
        }

    }

    public static void reportEvent(Context cx, String event, HashMap<String, ?> map) {

        // A null context ends the call before any listener or the delegate is reached.
        if (cx == null) {
            LogUtils.log("unexpected null context in onReg");
            return;
        }
        if (!isReady()) {
            return;
        }

        // Listeners run before the delegate, so an exception thrown by a listener also stops the
        // delegate call.
        dispatchListeners(event, map);

        reporter.onEvent(cx, event, map);
    }

    public static void onActivityPause(Activity activity) {
        if (activity == null) {
            LogUtils.log("unexpected null context in onPause");
            return;
        }
        // AdConfigUpdater is told of the pause even while no delegate is set; the same order holds
        // for resume below.
        AdConfigUpdater.getInstance().onActivityPause(activity);
        if (!isReady()) {
            return;
        }

        reporter.onPause(activity);
    }

    public static void onActivityResume(Activity activity) {
        if (activity == null) {
            LogUtils.log("unexpected null context in onResume");
            return;
        }
        AdConfigUpdater.getInstance().onActivityResume(activity);
        if (!isReady()) {
            return;
        }

        reporter.onResume(activity);
    }

}
