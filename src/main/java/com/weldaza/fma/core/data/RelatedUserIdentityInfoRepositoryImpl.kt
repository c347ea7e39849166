/*
 * Keeps one selected related user in memory as a state flow, and serves the full list of related
 * users from a local store, the network, or both, depending on the fetch policy. Network reads go
 * through the gateway API, are mapped to related-user models and are normally written to the
 * store. Cache reads reduce the store's contents to a CacheResult and map the entities back. The
 * selection and the list are independent, so loading the list never changes the selected user, and
 * clearing resets both.
 */
package com.weldaza.fma.core.data

import app.datasource.FetchPolicy
import app.datasource.RelatedUserIdentityInfoRepository
import app.mapping4.toRelatedUserProfiles
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.RelatedUserIdentityInfoDao
import com.weldaza.fma.core.data.cache.asCachedResultList
import com.weldaza.fma.core.data.cache.entities.ClientEntity
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.domain.mapper.toProfiles
import com.weldaza.fma.feature.profile.domain.User
import com.galrelor.android.api.identity.UserGatewayApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Implementation of [RelatedUserIdentityInfoRepository] with caching support.
 */
class RelatedUserIdentityInfoRepositoryImpl(
    private val userGatewayApi: UserGatewayApi,
    private val cachedRelatedUserIdentityInfoService: RelatedUserIdentityInfoDao
) : RelatedUserIdentityInfoRepository {
    /**
     * Single source for the selected user, where null means none is selected; getUserIdentityInfo
     * and getUserIdentityInfoFlow both read this same state.
     */
    private var userIdentityInfoState = MutableStateFlow<User.RelatedUser?>(null)

    override fun setUserIdentityInfo(userIdentityInfo: User.RelatedUser?) {
        userIdentityInfoState.value = userIdentityInfo
    }

    /**
     * The selection is reset before the store is emptied, so collectors already see null even if
     * deleteAll then throws.
     */
    override suspend fun clearUserIdentityInfo() {
        userIdentityInfoState.value = null
        // Also clear the cache
        cachedRelatedUserIdentityInfoService.deleteAll()
    }

    /**
     * CacheOnly throws DataNotFoundException on any cache result other than Available. Cached
     * always reads the network and writes the store. Refresh also reads the network but lets
     * skipCache stop the write. A null policy tries the cache first.
     */
    override suspend fun getRelatedUserIdentityInfo(source: FetchPolicy?): List<User.RelatedUser> {
        return when (source) {
            FetchPolicy.CacheOnly -> {
                // Get from cache only
                when (val cacheResult = getRelatedUserIdentityInfoFromCache()) {
                    is CacheResult.Available -> cacheResult.result.toProfiles()
                    else -> throw DataNotFoundException("Related user identity info not found")
                }
            }

            is FetchPolicy.Cached -> {
                // Get from network (with cache)
                getRelatedUserIdentityInfoFromNetwork()
            }

            is FetchPolicy.Refresh -> {
                // Get from network, optionally without writing the cache
                getRelatedUserIdentityInfoFromNetwork(source.skipCache)
            }

            null -> {
                // Prefer the cache, fall back to the network
                when (val cacheResult = getRelatedUserIdentityInfoFromCache()) {
                    is CacheResult.Available -> cacheResult.result.toProfiles()
                    else -> getRelatedUserIdentityInfoFromNetwork()
                }
            }
        }
    }

    override fun getUserIdentityInfo(): User.RelatedUser? = userIdentityInfoState.value

    /**
     * Exposed as a read-only Flow, but collectors still get StateFlow behaviour: the current value
     * is delivered first, and equal consecutive values are not re-emitted.
     */
    override fun getUserIdentityInfoFlow(): Flow<User.RelatedUser?> = userIdentityInfoState

    /**
     * Callers treat only CacheResult.Available as a hit; every other result counts as a miss.
     */
    private suspend fun getRelatedUserIdentityInfoFromCache(): CacheResult<List<ClientEntity>> {
        val cacheFlow = cachedRelatedUserIdentityInfoService.getAll()
        return cacheFlow.asCachedResultList()
    }

    private suspend fun getRelatedUserIdentityInfoFromNetwork(skipCache: Boolean = false): List<User.RelatedUser> {
        val identityInfo = userGatewayApi.getUserIdentityInfo().body()
        // A missing body or a null relatedUsers yields an empty list, and that empty list is still
        // passed to insertRelatedUsers unless skipCache is set.
        val repositoryModels = identityInfo?.relatedUsers?.toRelatedUserProfiles() ?: emptyList()
        // When skipCache is true the store keeps its earlier contents, so a later CacheOnly read
        // may return older data than this call returned.
        if (!skipCache) {
            cachedRelatedUserIdentityInfoService.insertRelatedUsers(repositoryModels)
        }
        return repositoryModels
    }
}
