package app.download.sdk.request

/**
 * How a fetch is made; Default resolves the entries of the loaded config.
 */
sealed class FetchStrategy {
    /**
     * An object, so there is a single Default instance; match it with is or ==.
     */
    object Default : FetchStrategy()
}
