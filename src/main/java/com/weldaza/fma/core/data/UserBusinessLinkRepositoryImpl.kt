/*
 * Resolves a user's business link for a site, choosing by fetch policy between a local cache
 * lookup and a network call that confirms the link and may store it. getFamilyAccount is the only
 * non-private method and routes each request to a cache read, a network confirmation, or a
 * cache-first read that falls back to the network. The DAO is the shared state: links written
 * there after a network call are what later cache-only and no-policy lookups return.
 */
package com.weldaza.fma.core.data

import app.datasource.FamilyAccountRepository
import app.datasource.FetchPolicy
import app.mapping4.toFamilyAccount
import app.mapping4.getBodyOrNull
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.UserBusinessLinkDao
import com.weldaza.fma.core.data.cache.asCachedResult
import com.weldaza.fma.core.data.cache.entities.FamilyAccountEntity
import com.weldaza.fma.core.data.remote.exception.HttpException
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.mapper.toFamilyAccount
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.familyaccounts.domain.UserBusinessLink
import com.galrelor.android.api.identity.LegacyGatewayApi

internal class UserBusinessLinkRepositoryImpl(
    private val businessLinkApi: LegacyGatewayApi,
    private val cachedUserBusinessLinkService: UserBusinessLinkDao
) : FamilyAccountRepository {
    /**
     * Fetches the business link from the network and stores it in the cache unless [skipCache] is set.
     * Returns `null` when the response has no usable body or the request fails with an [HttpException].
     */
    private suspend fun confirmUserBusinessLink(
        userId: IdentityUserId,
        siteId: NumericValue,
        skipCache: Boolean = false
    ): UserBusinessLink? = try {
        // The PUT both confirms the link and returns it; a missing body short-circuits the chain,
        // so nothing is cached and the result is null.
        businessLinkApi.putBusinessLink(userId.value, siteId.rawValue)
            .getBodyOrNull()
            ?.let { it.toFamilyAccount() }
            ?.also { familyAccount -> if (!skipCache) cachedUserBusinessLinkService.insertBusinessLink(familyAccount) }
    } catch (e: HttpException) {
        // Only HttpException is caught here; any other exception thrown by the call or the insert
        // reaches the caller.
        null
    }

    private suspend fun getUserBusinessLinkFromCache(
        userId: IdentityUserId,
        siteId: NumericValue
    ): CacheResult<FamilyAccountEntity> {
        // The lookup is wrapped in a CacheResult so callers can test for Available instead of
        // handling the raw DAO value.
        return cachedUserBusinessLinkService.findByUserAndSite(userId.value, siteId.toLong())
            .asCachedResult()
    }

    override suspend fun getFamilyAccount(
        userId: IdentityUserId,
        siteId: NumericValue,
        source: FetchPolicy?
    ): UserBusinessLink? = when (source) {
        // CacheOnly never reaches the network, so a cache miss returns null.
        FetchPolicy.CacheOnly -> getUserBusinessLinkFromCache(userId, siteId).let { result ->
            if (result is CacheResult.Available) result.result.toFamilyAccount() else null
        }

        is FetchPolicy.Cached -> confirmUserBusinessLink(userId, siteId, skipCache = false)
        is FetchPolicy.Refresh -> confirmUserBusinessLink(userId, siteId, source.skipCache)

        // No policy given: use the cached link if present, otherwise ask the network.
        null -> getUserBusinessLinkFromCache(userId, siteId).let { result ->
            if (result is CacheResult.Available) result.result.toFamilyAccount()
            else confirmUserBusinessLink(userId, siteId)
        }
    }
}
