package app.download.sdk;

import ads.config.AdSettings;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


/**
 * Every invoke call builds a new AdSettings. This class caches nothing.
 */
final class NetworkApiFactory extends Lambda<AdSettings> implements Function0<AdSettings> {
    public static final NetworkApiFactory INSTANCE = new NetworkApiFactory();

    @Override
    public final AdSettings invoke() {
        return new AdSettings();
    }

    NetworkApiFactory() {
        super(0);
    }
}
