package app.download.sdk;

import ads.config.FilterAdRegistry;

import f.a0.c.a;
import f.a0.d.m;

/**
 * Every invoke call builds a new FilterAdRegistry. This class keeps no instance.
 */
final class SessionStoreFactory extends m<FilterAdRegistry> implements a<FilterAdRegistry> {
    public static final SessionStoreFactory INSTANCE = new SessionStoreFactory();

    @Override
    public final FilterAdRegistry invoke() {
        return new FilterAdRegistry();
    }

    SessionStoreFactory() {
        super(0);
    }
}
