package coil.cachekey

import coil3.request.Options

/**
 * Converts [data] into a cache key.
 * @return The cache key, or `null` if [data] has none.
 */
interface Keyer<T : Any> {
    /**
     * A null result means data has no cache key under these options.
     */
    fun key(data: T, options: Options): String?
}
