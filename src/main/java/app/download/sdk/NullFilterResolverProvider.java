package app.download.sdk;

import f.a0.c.a;
import f.a0.d.m;

/**
 * invoke always returns null, so an unset filter resolver list reads as null.
 */
final class NullFilterResolverProvider extends m implements a {
    public static final NullFilterResolverProvider INSTANCE = new NullFilterResolverProvider();

    @Override
    public final Void invoke() {
        return null;
    }

    NullFilterResolverProvider() {
        super(0);
    }
}
