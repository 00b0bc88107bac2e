package app.download.sdk;

import f.a0.c.a;
import f.a0.d.m;

/**
 * invoke always returns null, so an unset timeout reads as null.
 */
final class NullTimeOutProvider extends m implements a {
    public static final NullTimeOutProvider INSTANCE = new NullTimeOutProvider();

    @Override
    public final Void invoke() {
        return null;
    }

    NullTimeOutProvider() {
        super(0);
    }
}
