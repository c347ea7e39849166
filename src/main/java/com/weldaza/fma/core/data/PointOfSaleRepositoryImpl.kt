/*
 * Serves a site's list of program settings from a local category store, from a gateway service, or
 * both, depending on the fetch policy given to observeGuestPasses. Network results are mapped with
 * the site id and, unless skipping is requested, written back to the store, so later cache reads
 * see them. A cache read turns any unavailable result into an empty list, and the null policy
 * treats that as a miss and answers from the network.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.ServiceCategoryDao
import com.weldaza.fma.core.data.cache.asCachedResultFlowList
import com.weldaza.fma.core.data.remote.service.ServiceCategoryApi
import com.weldaza.fma.core.domain.ProgramSetting
import com.weldaza.fma.core.domain.mapper.toServiceCategories
import com.weldaza.fma.core.domain.mapper.toCachedProgram
import app.datasource.FetchPolicy
import app.datasource.GuestPassRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import app.cache.mapping.ServiceCategorySortMapper
import params.CategoryRequest

internal class PointOfSaleRepositoryImpl(
    private val cacheServiceCategoryDao: ServiceCategoryDao,
    private val posGatewayService: ServiceCategoryApi,
) : GuestPassRepository {

    private fun getCachedCategories(params: CategoryRequest): Flow<List<ProgramSetting>> {
        // Builds the store query from the request. Any cache result that is not Available becomes
        // an empty list rather than an error.
        val query = ServiceCategorySortMapper.toSortOrder(params)
        return cacheServiceCategoryDao.observeServiceCategories(query.gymId, query.categoryIds)
            .asCachedResultFlowList().map { result ->
                if (result is CacheResult.Available) {
                    result.result.map { it.toCachedProgram() }
                } else {
                    emptyList()
                }
            }
    }

    private suspend fun getCategoryListNetwork(
        params: CategoryRequest,
        skipCache: Boolean,
    ): List<ProgramSetting> {
        val serviceCategoryResponse = posGatewayService.getServiceCategories(params.siteId.toString())
        val serviceCategories =
            serviceCategoryResponse.toServiceCategories(params.siteId)
        // Don't save the result when skipping the cache.
        if (!skipCache) {
            cacheServiceCategoryDao.insertServiceCategories(serviceCategories)
        }
        return serviceCategories
    }

    private suspend fun clearCategoriesForSite(siteId: Long) {
        cacheServiceCategoryDao.deleteByGymId(siteId)
    }

    override fun observeGuestPasses(params: CategoryRequest, source: FetchPolicy?) =
        when (source) {
            FetchPolicy.CacheOnly -> getCachedCategories(params)
            is FetchPolicy.Refresh -> flow {
                emit(getCategoryListNetwork(params, source.skipCache))
            }
            FetchPolicy.Cached -> flow {
                // Deletes the site's stored categories before fetching, so rows missing from the
                // new response do not linger. The fresh list is then saved, because skipCache is
                // false.
                clearCategoriesForSite(params.siteId)
                emit(getCategoryListNetwork(params, false))
            }
            // No policy: use the cache, falling back to the network when it is empty.
            null -> flow {
                // Takes only the first cache emission, so this flow emits a single list and then
                // completes.
                val cachedCategories = getCachedCategories(params).first()
                if (cachedCategories.isNotEmpty()) {
                    emit(cachedCategories)
                } else {
                    emit(getCategoryListNetwork(params, false))
                }
            }
        }

}
