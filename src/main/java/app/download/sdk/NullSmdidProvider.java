package app.download.sdk;

import f.a0.c.a;
import f.a0.d.m;

/**
 * invoke always returns null, so an unset smdid reads as null.
 */
final class NullSmdidProvider extends m implements a {
    public static final NullSmdidProvider INSTANCE = new NullSmdidProvider();

    @Override
    public final Void invoke() {
        return null;
    }

    NullSmdidProvider() {
        super(0);
    }
}
