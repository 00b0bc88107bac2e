package app.download.sdk;

import f.a0.c.a;
import f.a0.d.m;

/**
 * invoke always yields Boolean false. SdkManager uses it as the default enabled provider.
 */
final class FalseProvider extends m implements a {
    public static final FalseProvider INSTANCE = new FalseProvider();

    @Override
    public Object invoke() {
        return this.isEnabled();
    }

    public final boolean isEnabled() {
        return false;
    }

    FalseProvider() {
        super(0);
    }
}
