/*
 * A zero-argument function whose shared INSTANCE returns a new AdConfigChecker on each invoke.
 * SdkManager's configChecker lazy calls it when getConfigChecker is first used.
 */
package app.download.sdk;

import ads.config.AdConfigChecker;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class ConfigCheckerFactory extends Lambda<AdConfigChecker> implements Function0<AdConfigChecker> {
    public static final ConfigCheckerFactory INSTANCE = new ConfigCheckerFactory();

    @Override
    public final AdConfigChecker invoke() {
        return new AdConfigChecker();
    }

    ConfigCheckerFactory() {
        super(0);
    }
}
