/*
 * Decides which response the class returns after a network call and when the cached path is taken.
 * The choice rests on the network status code and on whether a cached response exists. The cached
 * path always wraps the cached value unchanged.
 */
package coil3.network.internal

import coil3.network.b
import coil3.network.o
import coil3.network.q
import coil3.request.l
import java.net.HttpURLConnection

internal class a_2 : b {

    override suspend fun a(
        cacheResponse: q?,
        networkRequest: o,
        networkResponse: q,
        options: l,
    ): b.c_2 {
        // Branches are tried in order, so a 304 with no cached response reaches neither of the
        // first two cases. 304 is outside 200..299 and not in the set, so it falls to the else
        // branch.
        return when {
            // Not modified: return a copy of the network response that carries the merged cached and network headers.
            networkResponse.d() == HttpURLConnection.HTTP_NOT_MODIFIED && cacheResponse != null -> {
                b.c_2(
                    q.b(networkResponse, 0, 0L, 0L, UtilsKt.d(cacheResponse.e(), networkResponse.e()), null, null, 39, null)
                )
            }

            // Return the network response for cacheable status codes.
            networkResponse.d() in 200..299 || networkResponse.d() in cacheableStatusCodes -> {
                // For example, 204 passes by the range and 404 passes by the set. 302 or 500 pass
                // neither and reach the else branch.
                b.c_2(networkResponse)
            }

            else -> {
                b.c_2.c
            }
        }
    }

    override suspend fun b(
        cacheResponse: q,
        networkRequest: o,
        options: l,
    ): b.b_2 {
        // The request and options are not consulted; the cached response is wrapped as given.
        return b.b_2(cacheResponse)
    }

    private companion object {
        /**
         * Only consulted for codes outside 200..299, since the range test comes first.
         */
        private val cacheableStatusCodes = setOf(
            HttpURLConnection.HTTP_MULT_CHOICE, // 300
            HttpURLConnection.HTTP_MOVED_PERM, // 301
            HttpURLConnection.HTTP_NOT_FOUND, // 404
            HttpURLConnection.HTTP_BAD_METHOD, // 405
            HttpURLConnection.HTTP_GONE, // 410
            HttpURLConnection.HTTP_REQ_TOO_LONG, // 414
            HttpURLConnection.HTTP_NOT_IMPLEMENTED, // 501
        )
    }
}
