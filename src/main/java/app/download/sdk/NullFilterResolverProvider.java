/*
 * A zero-argument function whose invoke returns null. SdkConfigBuilder uses INSTANCE as the
 * default filterResolver, so readers of that function must expect null.
 */
package app.download.sdk;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class NullFilterResolverProvider extends Lambda implements Function0 {
    public static final NullFilterResolverProvider INSTANCE = new NullFilterResolverProvider();

    @Override
    public final Void invoke() {
        return null;
    }

    NullFilterResolverProvider() {
        super(0);
    }
}
