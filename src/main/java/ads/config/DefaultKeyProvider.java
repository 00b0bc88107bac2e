/*
 * A shared no-argument function that returns an empty string on every call. The super(0) call
 * records its arity as zero.
 */
package ads.config;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultKeyProvider extends Lambda<String> implements Function0<String> {
    public static final DefaultKeyProvider INSTANCE = new DefaultKeyProvider();

    DefaultKeyProvider() {
        super(0);
    }

    @Override
    public final String invoke() {
        return "";
    }
}
