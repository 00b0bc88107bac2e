package app.download.sdk;

import ads.config.AdUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


/**
 * Every invoke call builds a new AdUtils. This class caches nothing.
 */
final class SessionLogFactory extends Lambda<AdUtils> implements Function0<AdUtils> {
    public static final SessionLogFactory INSTANCE = new SessionLogFactory();

    @Override
    public final AdUtils invoke() {
        return new AdUtils();
    }

    SessionLogFactory() {
        super(0);
    }
}
