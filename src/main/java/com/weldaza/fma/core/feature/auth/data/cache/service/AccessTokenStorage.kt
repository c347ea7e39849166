/*
 * Lets an implementer supply only the accessToken property and its flow. The library's getToken
 * and setToken, along with saveToken, currentToken, observeToken and tokenFlow, are default
 * methods that each read or write one of those two members.
 */
package com.weldaza.fma.core.feature.auth.data.cache.service

import com.galrelor.android.auth.okhttp.domain.interactor.param.TokenStorage
import com.galrelor.android.auth.okhttp.domain.model.AccessToken
import kotlinx.coroutines.flow.Flow

/** The app's token storage: the stored token, and its changes as a flow. */
interface AccessTokenStorage : TokenStorage {
    var accessToken: AccessToken?

    val accessTokenFlow: Flow<AccessToken?>

    override fun getToken(): AccessToken? = accessToken

    override fun setToken(token: AccessToken?) {
        accessToken = token
    }

    fun saveToken(token: AccessToken?) = setToken(token)

    fun observeToken(): Flow<AccessToken?> = accessTokenFlow

    fun currentToken(): AccessToken? = accessToken

    fun tokenFlow(): Flow<AccessToken?> = accessTokenFlow
}
