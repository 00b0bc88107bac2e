package app.download.sdk;

import ads.config.AdConfigManager;

import f.a0.c.a;
import f.a0.d.m;

/**
 * Every invoke call builds a new AdConfigManager. This class caches nothing.
 */
final class FetcherFactory extends m<AdConfigManager> implements a<AdConfigManager> {
    public static final FetcherFactory INSTANCE = new FetcherFactory();

    @Override
    public final AdConfigManager invoke() {
        return new AdConfigManager();
    }

    FetcherFactory() {
        super(0);
    }
}
