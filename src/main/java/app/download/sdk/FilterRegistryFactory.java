/*
 * A zero-argument function whose shared INSTANCE returns a new FilterAdRegistry on each invoke.
 * SdkManager's filterRegistry lazy calls it when getFilterRegistry is first used.
 */
package app.download.sdk;

import ads.config.FilterAdRegistry;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


final class FilterRegistryFactory extends Lambda<FilterAdRegistry> implements Function0<FilterAdRegistry> {
    public static final FilterRegistryFactory INSTANCE = new FilterRegistryFactory();

    @Override
    public final FilterAdRegistry invoke() {
        return new FilterAdRegistry();
    }

    FilterRegistryFactory() {
        super(0);
    }
}
