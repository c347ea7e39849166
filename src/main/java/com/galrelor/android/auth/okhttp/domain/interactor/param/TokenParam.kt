package com.galrelor.android.auth.okhttp.domain.interactor.param

import access.AccessParams
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import com.galrelor.android.auth.okhttp.domain.model.ClientConfiguration
import java.util.concurrent.TimeUnit
import okhttp3.Response

/**
 * What an authenticated OkHttp client sends its requests with: the client it belongs to, where its
 * token is kept, what to do once that token is dropped, how long before expiry a token is no longer
 * used ([lastScreenRefresh] in [timeUnit]), and the headers every request carries.
 */
open class TokenParam(
    val clientConfiguration: ClientConfiguration,
    val accessTokenStorage: TokenStorage,
    val onTokenDropped: () -> Unit,
    val lastScreenRefresh: Long,
    val timeUnit: TimeUnit,
    val userAgentHeader: AccessParams? = null,
) {
    /**
     * The stored token while it is still fresh; otherwise it is dropped, [onTokenDropped] gets a
     * new one into the storage, and that one is used (null when none came).
     */
    open fun validToken(): AccessToken? {
        val stored = accessTokenStorage.getToken()
        if (stored?.accessToken != null && !stored.needsRefresh(lastScreenRefresh, timeUnit)) return stored
        dropToken()
        return accessTokenStorage.getToken()?.takeIf { it.accessToken != null }
    }

    /** True when [response] says the server no longer takes the token it was sent. */
    open fun isTokenRejected(response: Response): Boolean = response.code == 401

    /** The server rejected the token: it is replaced before the request is sent again. */
    open fun rejectToken() = dropToken()

    /** Forgets the stored token and lets [onTokenDropped] replace it. */
    open fun dropToken() {
        accessTokenStorage.setToken(null)
        onTokenDropped()
    }
}
