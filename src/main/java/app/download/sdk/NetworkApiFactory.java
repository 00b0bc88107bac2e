package app.download.sdk;

import ads.config.AdSettings;

import f.a0.c.a;
import f.a0.d.m;

/**
 * Every invoke call builds a new AdSettings. This class caches nothing.
 */
final class NetworkApiFactory extends m<AdSettings> implements a<AdSettings> {
    public static final NetworkApiFactory INSTANCE = new NetworkApiFactory();

    @Override
    public final AdSettings invoke() {
        return new AdSettings();
    }

    NetworkApiFactory() {
        super(0);
    }
}
