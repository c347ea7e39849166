/*
 * Decodes the identity JWT payload from the stored access token, either once from the current
 * token or for each token the storage emits; both paths share one parser, so an absent or
 * unparseable token yields null.
 */
package com.weldaza.fma.feature.authentication.domain.interactor

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.data.remote.model.IdentityJwtPayload
import com.weldaza.fma.core.domain.ParamResultFunction
import com.weldaza.fma.core.feature.auth.data.cache.service.AccessTokenStorage
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Provides the identity JWT payload as a synchronous snapshot and an observable stream.
 */
@StabilityInferred(parameters = 0)
class GetIdentityTokenPayload(
    private val tokenStorage: AccessTokenStorage,
    private val gson: Gson
) : ParamResultFunction<Unit, IdentityJwtPayload?> {

    override fun invoke(param: Unit?): IdentityJwtPayload? {
        return parseIdentityJwtPayload(tokenStorage.currentToken(), gson)
    }

    fun asFlow(): Flow<IdentityJwtPayload?> {
        // Re-parses on every emission, so a null token emits null.
        return tokenStorage.tokenFlow().map { parseIdentityJwtPayload(it, gson) }
    }
}
