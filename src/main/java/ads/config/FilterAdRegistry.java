/*
 * Keeps a mutable list of FilterAdInfo entries and a map from ad source type to resolver classes.
 * getInfos returns the live list, so changes a caller makes show up in the registry.
 */
package ads.config;

import app.download.sdk.resolver.AdResolver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FilterAdRegistry {
    private List<FilterAdInfo> infos = new ArrayList();
    /**
     * A LinkedHashMap keeps the order in which types were first registered. Registering a type
     * again replaces its list but does not move it.
     */
    private Map<String, List<Class<? extends AdResolver>>> resolversByAdSource = new LinkedHashMap();

    public final List<FilterAdInfo> getInfos() {
        return this.infos;
    }

    public final void clearInfos() {
        this.infos.clear();
    }

    /**
     * The resolver classes registered for an ad source type, or null.
     */
    public final List<Class<? extends AdResolver>> getResolvers(String adSourceType) {
        return this.resolversByAdSource.get(adSourceType);
    }

    public final void registerResolvers(String adSourceType, List<Class<? extends AdResolver>> resolvers) {
        // Stores the given list itself, so later changes to that list show through getResolvers.
        this.resolversByAdSource.put(adSourceType, resolvers);
    }
}
