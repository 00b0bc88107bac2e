package app.download.sdk.request

import app.download.sdk.AdResult
import app.download.sdk.SdkManager
import app.download.sdk.resolver.AdResolver
import com.adsdk.mediation.core.ads.model.AdBatch

/**
 * Resolves the config entries of each ad key through the loaders registered for their network.
 */
object AdFetcher {
    /**
     * The one loader of a class, kept among SdkManager's resolvers.
     */
    private fun resolverOf(type: Class<out AdResolver>): AdResolver = synchronized(this) {
        // Reuses a registered instance, or else builds one with its no-arg constructor and
        // registers it. The lock stops two threads from each adding one.
        SdkManager.instance.resolvers.firstOrNull { type.isInstance(it) }
            ?: type.getDeclaredConstructor().newInstance().also { SdkManager.instance.addResolver(it) }
    }

    fun fetch(ids: Array<String>, strategy: FetchStrategy, observer: AdObserver) {
        val ads = SdkManager.instance.fetcher.adConfig?.config?.ads
        if (ads == null) {
            observer.onLoadFailed(ids, "ad config not loaded", null)
            return
        }
        val registry = SdkManager.instance.filterRegistry
        // An ad key with no entries, or none that any resolver serves, yields no batch.
        val batches = ids.mapNotNull { id ->
            val list = ArrayList<AdResult>()
            // For each entry the first resolver that returns non-null wins, in registry order.
            ads[id].orEmpty().forEach { entry ->
                registry.getResolvers(entry.appTag).orEmpty().firstNotNullOfOrNull { resolverOf(it).resolve(entry) }
                    ?.let { list.add(it) }
            }
            if (list.isEmpty()) null else AdBatch(id, list)
        }
        if (batches.isEmpty()) observer.onLoadEmpty() else observer.onLoadSuccessful(batches)
    }
}
