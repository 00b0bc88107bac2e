package app.download.sdk;

import ads.config.AdConfigChecker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


/**
 * Every invoke call builds a new AdConfigChecker. This class keeps no instance.
 */
final class ConfigStoreFactory extends Lambda<AdConfigChecker> implements Function0<AdConfigChecker> {
    public static final ConfigStoreFactory INSTANCE = new ConfigStoreFactory();

    @Override
    public final AdConfigChecker invoke() {
        return new AdConfigChecker();
    }

    ConfigStoreFactory() {
        super(0);
    }
}
