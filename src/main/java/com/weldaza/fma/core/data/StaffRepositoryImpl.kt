/*
 * Serves staff data for a site from a local DAO cache and three remote staff services, with the
 * path for each call chosen by a FetchPolicy. A single staff member is read from the cache with an
 * expiry check, or fetched from the REST service. The full roster is paged from the V3 API and
 * collected into one list. Staff for an appointment type come from the V4 API with no caching.
 * Network reads write their results back to the DAO unless a Refresh policy asks to skip the
 * cache, and a null policy tries the cache first and falls back to the network.
 */
package com.weldaza.fma.core.data

import androidx.compose.runtime.internal.StabilityInferred
import app.staff.mapping.toStaffList
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.StaffDao
import com.weldaza.fma.core.data.cache.asCachedResultList
import com.weldaza.fma.core.data.cache.entities.CachedStaff
import com.weldaza.fma.core.data.cache.exception.DataNotFoundException
import com.weldaza.fma.core.data.remote.exception.RemoteDataNotFoundException
import com.weldaza.fma.core.data.remote.service.AppointmentServiceApi
import com.weldaza.fma.core.data.remote.service.StaffApi
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.core.domain.mapper.toClientEntities
import com.weldaza.fma.core.domain.mapper.toClientEntity
import app.datasource.FetchPolicy
import app.datasource.StaffRepository
import app.cache.mapping.toEntity
import di.ErrorResponseFactory
import app.cache.isExpired
import staffapi.StaffApi as RestStaffService
import app.mapping4.toStaff
import app.mapping4.toStaffFromLegacy
import staff.state.StaffState

/**
 * Holds no mutable state of its own; shared state lives in the DAO, which network reads update and
 * cache reads consult.
 */
@StabilityInferred(parameters = 1)
class StaffRepositoryImpl(
    private val remoteRestStaffService: RestStaffService,
    private val remoteConnectV3Service: StaffApi,
    private val remoteConnectV4Service: AppointmentServiceApi,
    private val cacheStaffService: StaffDao
) : StaffRepository {

    private suspend fun getAllStaffFromCache(siteId: String, pageSize: Int): CacheResult<List<CachedStaff>> {
        return cacheStaffService.getStaffPage(siteId, pageSize).asCachedResultList()
    }

    /**
     * Returns ErrorState rather than throwing, including for any exception raised while paging,
     * where the exception's message, which may be null, becomes the error text. The cache is
     * written only after the whole roster is collected, so a failure part way through writes
     * nothing to the DAO.
     */
    private suspend fun getAllStaffFromNetwork(siteId: String, pageSize: Int, skipCache: Boolean = false): StaffState {
        if (siteId.isEmpty()) {
            return StaffState.ErrorState("Site Id is invalid")
        }
        val staffList = mutableListOf<StaffEntity>()
        var offset = 0
        // Each pass requests one page at the running offset; the loop exits only through an
        // explicit return, and the continue below starts the next page.
        while (true) {
            return try {
                val response = remoteConnectV3Service.getStaff(siteId, pageSize, offset)
                if (!response.isSuccessful) {
                    return StaffState.ErrorState(
                        ErrorResponseFactory.create(response.message(), response.code()).message
                    )
                }
                // A missing body or meta block yields 0 here, so a null body reports the
                // zero-total error before the null-body check below is reached.
                val total = response.body()?.meta?.page?.total ?: 0
                if (total == 0) {
                    return StaffState.ErrorState("Total staff returned 0")
                }
                val responseBody =
                    response.body() ?: return StaffState.ErrorState("Response body returned null")
                val data = responseBody.data ?: return StaffState.ErrorState("Response body data returned null")
                // Rejecting an empty page also stops the loop when the server reports more staff
                // than it actually returns.
                if (data.isEmpty()) {
                    return StaffState.ErrorState("Response list is empty")
                }
                responseBody.data.forEach {
                    val staff = it.toStaff()
                    staffList.add(staff)
                }
                // The offset advances by the number of items actually received, not by pageSize.
                // Example: with total 45 and pageSize 20, requests go out at offsets 0, 20 and 40.
                // After the third page the list holds 45, the check below is false, and the roster
                // is cached and returned.
                offset += responseBody.data.size
                // Keep paging until every staff member reported by the server has been collected
                if (total > staffList.size) {
                    continue
                }
                // Cached and null policies use the default false, so only a Refresh with skipCache
                // set avoids the upsert.
                if (!skipCache) {
                    val staffEntities = staffList.map { it.toEntity(siteId) }
                    cacheStaffService.upsertAll(staffEntities)
                }
                return StaffState.LoadedState(staffList)
            } catch (exception: Exception) {
                return StaffState.ErrorState(exception.message)
            }
        }
    }

    /**
     * Returns Loading for an expired row, so callers that accept only Available treat stale data
     * like a miss: CacheOnly throws, and a null policy goes to the network.
     */
    private suspend fun getStaffFromCache(staffId: Long, siteId: String): CacheResult<CachedStaff> {
        val cachedStaff = cacheStaffService.getStaffById(staffId, siteId)
        return cachedStaff?.let {
            // Expired cache entries are reported separately from available ones
            if (it.isExpired()) {
                CacheResult.Loading
            } else {
                CacheResult.Available(it)
            }
        } ?: CacheResult.Unavailable
    }

    /**
     * Unlike the list path, this throws. An empty result raises RemoteDataNotFoundException, and
     * errors from the service reach the caller unchanged. Only the first returned record is
     * mapped, cached and returned.
     */
    private suspend fun getStaffFromNetwork(
        staffId: Long,
        siteId: String,
        skipCache: Boolean = false
    ): StaffEntity {
        val staffResult = remoteRestStaffService.fetchStaff(listOf(staffId), siteId)
        if (staffResult.isEmpty()) {
            throw RemoteDataNotFoundException("Staff not found in remote")
        }
        val staff = staffResult.first().toStaffFromLegacy()
        if (!skipCache) {
            cacheStaffService.upsert(staff.toEntity(siteId))
        }
        return staff
    }

    /**
     * Always calls the V4 service and never reads or writes the DAO; all three ids are sent as
     * strings. A successful response with no body is still reported as ErrorState.
     */
    override suspend fun fetchStaffForAppointmentType(
        siteId: Long,
        locationId: Long,
        appointmentTypeId: Int
    ): StaffState {
        val retrofitResponse = remoteConnectV4Service.getStaffForService(
            siteId.toString(),
            locationId.toString(),
            appointmentTypeId.toString()
        )
        return if (retrofitResponse.isSuccessful) {
            retrofitResponse.body()?.let { StaffState.LoadedState(it.toStaffList()) }
                ?: StaffState.ErrorState("fetchStaffForAppointmentType succeed without response body")
        } else {
            StaffState.ErrorState("fetchStaffForAppointmentType failed - ${retrofitResponse.message()}")
        }
    }

    /**
     * Errors surface as exceptions here, not as state. Under CacheOnly, a missing or expired row
     * raises DataNotFoundException; otherwise the caller gets whatever getStaffFromNetwork throws.
     */
    override suspend fun fetchStaff(
        staffId: Long,
        siteId: String,
        source: FetchPolicy?
    ): StaffEntity {
        return when (source) {
            FetchPolicy.CacheOnly -> {
                when (val result = getStaffFromCache(staffId, siteId)) {
                    is CacheResult.Available -> {
                        return result.result.toClientEntity()
                    }

                    else -> throw DataNotFoundException("Staff not found in cache")
                }
            }

            is FetchPolicy.Cached -> {
                // Cached goes straight to the network and then upserts the result.
                getStaffFromNetwork(staffId, siteId)
            }

            is FetchPolicy.Refresh -> {
                getStaffFromNetwork(staffId, siteId, source.skipCache)
            }

            null -> {
                // Use the cache when possible, otherwise fall back to the network
                when (val result = getStaffFromCache(staffId, siteId)) {
                    is CacheResult.Available -> result.result.toClientEntity()
                    else -> getStaffFromNetwork(staffId, siteId)
                }
            }
        }
    }

    /**
     * Same policy dispatch as fetchStaff, but network failures come back as ErrorState, while a
     * CacheOnly miss still throws DataNotFoundException.
     */
    override suspend fun fetchAllStaff(
        siteId: String,
        pageSize: Int,
        source: FetchPolicy?
    ): StaffState {
        return when (source) {
            FetchPolicy.CacheOnly -> {
                when (val result = getAllStaffFromCache(siteId, pageSize)) {
                    is CacheResult.Available -> {
                        return StaffState.LoadedState(result.result.toClientEntities())
                    }

                    else -> throw DataNotFoundException("No staff found in cache")
                }
            }

            is FetchPolicy.Cached -> {
                getAllStaffFromNetwork(siteId, pageSize)
            }

            is FetchPolicy.Refresh -> {
                // A Refresh with skipCache true returns fresh data without replacing the cached
                // rows.
                getAllStaffFromNetwork(siteId, pageSize, source.skipCache)
            }

            null -> {
                // Use the cache when possible, otherwise fall back to the network
                when (val result = getAllStaffFromCache(siteId, pageSize)) {
                    is CacheResult.Available -> StaffState.LoadedState(result.result.toClientEntities())
                    else -> getAllStaffFromNetwork(siteId, pageSize)
                }
            }
        }
    }
}
