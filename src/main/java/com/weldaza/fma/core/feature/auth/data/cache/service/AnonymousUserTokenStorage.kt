/*
 * Combines two token storages: reads prefer the user token and fall back to the anonymous one,
 * while writes go only to the user storage.
 */
package com.weldaza.fma.core.feature.auth.data.cache.service

import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Access token storage that switches between storages based on availability of user token.
 */
class AnonymousUserTokenStorage(
    private val anonymousAccessTokenStorage: AccessTokenStorage,
    private val userAccessTokenStorage: AccessTokenStorage
) : AccessTokenStorage {

    override var accessToken: AccessToken?
        get() = userAccessTokenStorage.accessToken ?: anonymousAccessTokenStorage.accessToken
        set(value) {
            // The anonymous storage is never written here, so clearing with null drops back to the
            // anonymous token.
            userAccessTokenStorage.accessToken = value
        }

    /**
     * Emits only when the user flow emits, so a change to the anonymous token alone produces no
     * new value.
     */
    override val accessTokenFlow: Flow<AccessToken?>
        get() = userAccessTokenStorage.accessTokenFlow.map { token ->
            token ?: anonymousAccessTokenStorage.accessToken
        }
}
