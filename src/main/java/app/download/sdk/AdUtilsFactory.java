/*
 * A zero-argument function whose shared INSTANCE returns a new AdUtils on each invoke.
 * SdkManager's adUtils lazy calls it on first access.
 */
package app.download.sdk;

import ads.config.AdUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class AdUtilsFactory extends Lambda<AdUtils> implements Function0<AdUtils> {
    public static final AdUtilsFactory INSTANCE = new AdUtilsFactory();

    @Override
    public final AdUtils invoke() {
        return new AdUtils();
    }

    AdUtilsFactory() {
        super(0);
    }
}
