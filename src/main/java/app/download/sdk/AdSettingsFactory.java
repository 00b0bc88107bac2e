/*
 * A Kotlin zero-argument function whose shared INSTANCE creates a new AdSettings on each invoke.
 * SdkManager passes it to lazy, which calls it on first access.
 */
package app.download.sdk;

import ads.config.AdSettings;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class AdSettingsFactory extends Lambda<AdSettings> implements Function0<AdSettings> {
    public static final AdSettingsFactory INSTANCE = new AdSettingsFactory();

    @Override
    public final AdSettings invoke() {
        return new AdSettings();
    }

    AdSettingsFactory() {
        super(0);
    }
}
