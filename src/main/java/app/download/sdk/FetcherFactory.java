/*
 * A zero-argument function whose shared INSTANCE returns a new AdConfigManager on each invoke.
 * SdkManager's fetcher lazy calls it on the first getFetcher call.
 */
package app.download.sdk;

import ads.config.AdConfigManager;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class FetcherFactory extends Lambda<AdConfigManager> implements Function0<AdConfigManager> {
    public static final FetcherFactory INSTANCE = new FetcherFactory();

    @Override
    public final AdConfigManager invoke() {
        return new AdConfigManager();
    }

    FetcherFactory() {
        super(0);
    }
}
