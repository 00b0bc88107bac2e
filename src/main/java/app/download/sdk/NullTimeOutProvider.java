/*
 * A zero-argument function that returns null. SdkConfigBuilder uses INSTANCE as the timeOut
 * default, so an unset timeout invokes to null.
 */
package app.download.sdk;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class NullTimeOutProvider extends Lambda implements Function0 {
    public static final NullTimeOutProvider INSTANCE = new NullTimeOutProvider();

    @Override
    public final Void invoke() {
        return null;
    }

    NullTimeOutProvider() {
        super(0);
    }
}
