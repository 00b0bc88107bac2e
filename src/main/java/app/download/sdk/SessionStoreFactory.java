package app.download.sdk;

import ads.config.FilterAdRegistry;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


/**
 * Every invoke call builds a new FilterAdRegistry. This class keeps no instance.
 */
final class SessionStoreFactory extends Lambda<FilterAdRegistry> implements Function0<FilterAdRegistry> {
    public static final SessionStoreFactory INSTANCE = new SessionStoreFactory();

    @Override
    public final FilterAdRegistry invoke() {
        return new FilterAdRegistry();
    }

    SessionStoreFactory() {
        super(0);
    }
}
