package app.download.sdk;

import ads.config.AdConfigChecker;

import f.a0.c.a;
import f.a0.d.m;

/**
 * Every invoke call builds a new AdConfigChecker. This class keeps no instance.
 */
final class ConfigStoreFactory extends m<AdConfigChecker> implements a<AdConfigChecker> {
    public static final ConfigStoreFactory INSTANCE = new ConfigStoreFactory();

    @Override
    public final AdConfigChecker invoke() {
        return new AdConfigChecker();
    }

    ConfigStoreFactory() {
        super(0);
    }
}
