package analytics.report;

import android.app.Activity;

import ad.config.OnlineParamsManager;
import ad.core.AdSdk;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reloads the online params whenever an activity resumes, and hands them to its listeners when
 * they changed.
 */
public final class AdConfigUpdater {
    private static final AdConfigUpdater instance = new AdConfigUpdater();
    /**
     * Copy-on-write, so registering while a reload hands out params is allowed.
     */
    private final List<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public interface ConfigListener {
        void onConfig(AdConfig config);
    }

    /**
     * The online params of the SDK's group, as they were loaded.
     */
    public static final class AdConfig {
        private final Map<String, String> params;

        AdConfig(Map<String, String> params) {
            this.params = params;
        }

        public Map<String, String> getParams() {
            return params;
        }
    }

    private AdConfigUpdater() {
    }

    public static AdConfigUpdater getInstance() {
        return instance;
    }

    public void register(ConfigListener listener) {
        listeners.add(listener);
    }

    /**
     * Nothing is held while paused; the params are reloaded on the next resume.
     */
    public void onActivityPause(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
        // Read on each resume, so a group set later is used from the next resume.
        String group = AdSdk.INSTANCE.getGroupKey$adp_release();
        OnlineParamsManager.getInstance().load(group, changed -> {
            // No listener hears anything when the params are unchanged or the load failed.
            if (changed) {
                // One map is shared by every listener of this round.
                AdConfig config = new AdConfig(OnlineParamsManager.getInstance().getParams(group));
                for (ConfigListener listener : listeners) {
                    listener.onConfig(config);
                }
            }
            // The Kotlin callback must return Unit.
            return kotlin.Unit.INSTANCE;
        });
    }
}
