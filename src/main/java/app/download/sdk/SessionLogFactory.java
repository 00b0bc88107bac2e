package app.download.sdk;

import ads.config.AdUtils;

import f.a0.c.a;
import f.a0.d.m;

/**
 * Every invoke call builds a new AdUtils. This class caches nothing.
 */
final class SessionLogFactory extends m<AdUtils> implements a<AdUtils> {
    public static final SessionLogFactory INSTANCE = new SessionLogFactory();

    @Override
    public final AdUtils invoke() {
        return new AdUtils();
    }

    SessionLogFactory() {
        super(0);
    }
}
