package ads.config;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * A shared one-argument function that ignores its input and returns an empty string. The super(1)
 * call records its arity as one.
 */
final class DefaultKeyTransform extends Lambda<String> implements Function1<String, String> {
    public static final DefaultKeyTransform INSTANCE = new DefaultKeyTransform();

    DefaultKeyTransform() {
        super(1);
    }

    @Override
    public final String invoke(String str) {
        return "";
    }
}
