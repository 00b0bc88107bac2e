/*
 * A zero-argument function that returns null. SdkConfigBuilder uses INSTANCE as the smdid default,
 * so invoking an unset smdid yields null.
 */
package app.download.sdk;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class NullSmdidProvider extends Lambda implements Function0 {
    public static final NullSmdidProvider INSTANCE = new NullSmdidProvider();

    @Override
    public final Void invoke() {
        return null;
    }

    NullSmdidProvider() {
        super(0);
    }
}
