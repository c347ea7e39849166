package app.datasource

/**
 * Where a repository reads its data from. A null policy reads the cache first and falls back to the
 * network when nothing is cached.
 */
sealed class FetchPolicy {
    /** Reads the cache only and never calls the network. */
    object CacheOnly : FetchPolicy()

    /** Fetches from the network and caches the result. */
    object Cached : FetchPolicy()

    /** Fetches from the network, caching the result unless [skipCache] is set. */
    data class Refresh(val skipCache: Boolean = false) : FetchPolicy()
}
