/*
 * Supplies promos for a group and gym, choosing per FetchPolicy between the local store behind
 * BmaDao and a network call through PromoService. getPromos2 dispatches on the policy: cache reads
 * map stored entries to Promo, and network loads map the response and then replace the stored
 * promos for that group and gym unless told to skip. The store is the state the two paths share,
 * so what a network load writes is what later cache reads return.
 */
package com.weldaza.fma.core.data

import app.datasource.FetchPolicy
import app.datasource.PromoRepository
import com.weldaza.fma.core.data.cache.BmaDao
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.asCachedResultList
import com.weldaza.fma.core.data.cache.entities.CachedPromo
import com.weldaza.fma.core.data.remote.model.PromoResponse
import com.weldaza.fma.core.data.remote.service.PromoService
import com.weldaza.fma.core.domain.mapper.toPromos
import com.weldaza.fma.model.Promo
import app.mapping4.toPromos as toPromoList

class PromoRepositoryImpl(
    private val wapService: PromoService,
    private val promoCache: BmaDao,
) : PromoRepository {
    override suspend fun getPromos2(
        groupId: String,
        gymId: String,
        source: FetchPolicy?
    ): List<Promo> {
        when (source) {
            is FetchPolicy.CacheOnly -> {
                // Anything other than Available makes error() throw IllegalStateException; this
                // policy never falls back to the network.
                when (val result = getPromosFromCache(groupId, gymId = gymId)) {
                    is CacheResult.Available -> return result.result.toPromos()
                    else -> error("Promos not available in cache")
                }
            }

            is FetchPolicy.Cached -> {
                // Goes straight to the network and rewrites the stored promos with the result.
                return getPromosFromNetwork(groupId, gymId = gymId)
            }

            is FetchPolicy.Refresh -> {
                return getPromosFromNetwork(
                    groupId = groupId,
                    gymId = gymId,
                    skipCache = source.skipCache
                )
            }

            null -> {
                // Use the cached promos when present, otherwise load them from the network
                when (val result = getPromosFromCache(groupId, gymId = gymId)) {
                    is CacheResult.Available -> return result.result.toPromos()
                    else -> return getPromosFromNetwork(groupId, gymId = gymId)
                }
            }
        }
    }

    private suspend fun getPromosFromCache(groupId: String, gymId: String):
            CacheResult<List<CachedPromo>> {

        return promoCache.getPromos(groupId, gymId = gymId).asCachedResultList()
    }

    private suspend fun getPromosFromNetwork(
        groupId: String, gymId: String, skipCache: Boolean = false
    ): List<Promo> {
        // gymId must parse as an Int, or toInt() throws NumberFormatException before any request
        // is made.
        val wapResponse: PromoResponse = wapService.fetchPromos(gymId.toInt(), groupId = groupId)

        // A null promo list yields an empty result and leaves the stored promos untouched.
        val promos = wapResponse.promos?.toPromoList() ?: return emptyList<Promo>()

        if (skipCache) return promos

        // Deleting before upserting drops stored promos for this group and gym that the new
        // response no longer contains.
        promoCache.deletePromos(groupId = groupId, gymId = gymId)
        promoCache.upsertPromos(groupId = groupId, gymId = gymId, promos)

        return promos
    }
}
