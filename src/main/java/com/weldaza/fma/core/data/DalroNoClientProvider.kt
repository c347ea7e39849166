/*
 * Builds a DalroNoClient from the current auth tokens and keeps one cached instance. The client is
 * rebuilt only when the access token read from AuthService differs from the one last used. The
 * method is synchronized so that concurrent callers share one check-and-replace of both cached
 * fields.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.flags.DevelopmentFlags
import com.lorrenor.dalrono.networking.DalroNoClient
import com.lorrenor.dalrono.networking.createHttpClient
import com.galrelor.data.services.AuthService

class DalroNoClientProvider(private val mbAuth: AuthService) {

    private var cachedClient: DalroNoClient? = null
    private var cachedAccessToken: String? = null

    @Synchronized
    fun getDalroNoClient(): DalroNoClient {
        val urAccessToken = mbAuth.getToken()?.getAccessToken()

        // Reuse the cached client if the access token hasn't changed
        if (cachedClient != null && urAccessToken == cachedAccessToken) {
            return cachedClient!!
        }

        // Otherwise, create a new client
        cachedAccessToken = urAccessToken
        val httpClient = createHttpClient(
            urAccessToken.orEmpty(),
            mbAuth.getToken()?.refreshToken.orEmpty()
        )

        val dalronoClient = DalroNoClient(
            httpClient,
            "8.8.1",
            DalroNoClient.DalronoEnvironment.PRODUCTION
        ).apply {
            // The flag is read only while building, so a cached client keeps its cart API version
            // until the token changes.
            useApiVersion(
                when (DevelopmentFlags.DALRONO_CART_API_V2.isEnabled) {
                    true -> DalroNoClient.CartApiVersion.V2
                    false -> DalroNoClient.CartApiVersion.V1
                }
            )
        }

        // Cache the client
        cachedClient = dalronoClient
        return dalronoClient
    }
}
