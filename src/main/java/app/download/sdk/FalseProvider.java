/*
 * A zero-argument function whose invoke always yields a boxed false through isEnabled. SdkManager
 * starts with INSTANCE as its enabledProvider.
 */
package app.download.sdk;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class FalseProvider extends Lambda implements Function0 {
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
