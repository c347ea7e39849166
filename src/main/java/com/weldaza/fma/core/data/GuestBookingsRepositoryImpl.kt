/*
 * Serves guest bookings for class instances from a cache, or loads them from the network and
 * rebuilds that cache. getClassInstances only reads from ForcedLogoutCache by site, location and
 * class instance. getAllClassInstances loads upcoming visits, keeps those with guest data, and
 * expands each into guest bookings. It then replaces the whole cache with them before returning
 * them.
 */
package com.weldaza.fma.core.data

import android.content.Context
import app.datasource.ClassInstanceRepository
import app.params5.GetVisitsParam
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.ForcedLogoutCache
import com.weldaza.fma.core.data.cache.asCachedResultList
import com.weldaza.fma.core.data.cache.entities.CachedGuestBooking
import com.weldaza.fma.core.domain.GuestBookingEntity
import com.weldaza.fma.core.domain.toCacheEntity
import com.weldaza.fma.core.domain.toGuests
import com.weldaza.fma.core.domain.mapper.toDomainList
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.feature.profile.domain.interactor.GetUpcomingVisits

internal class GuestBookingsRepositoryImpl(
    private val getUpcomingVisits: GetUpcomingVisits,
    private val cacheGuestBookingService: ForcedLogoutCache,
    private val context: Context
): ClassInstanceRepository {
    /**
     * Fixed query for the first page of up to seven upcoming visits, classes and guest visits
     * only. Later pages are never requested.
     */
    private val query = GetVisitsParam(
        pageSize = 7,
        page = 1,
        includeWaitlist = false,
        includeEnrollments = false,
        includeAppointments = false,
        includeClasses = true,
        includeGuestVisits = true,
        direction = VisitEntityDirection.UPCOMING
    )
    override suspend fun getClassInstances(
        classInstanceId: Long,
        siteId: Int,
        locationId: Int
    ): List<GuestBookingEntity> {
        // Any cache result other than Available becomes an empty list rather than an error.
        return when (val result = getGuestBookingsFromCache(
            classInstanceId = classInstanceId,
            siteId = siteId,
            locationId = locationId
        )) {
            is CacheResult.Available -> result.result.toDomainList()
            else -> emptyList()
        }
    }

    override suspend fun getAllClassInstances(): List<GuestBookingEntity> {
        return getGuestVisitsFromNetwork()
    }

    private suspend fun getGuestBookingsFromCache(
        classInstanceId: Long,
        siteId: Int,
        locationId: Int,
    ): CacheResult<List<CachedGuestBooking>> {
        return cacheGuestBookingService.getGuestBookings(
            siteId = siteId,
            locationId = locationId,
            classInstanceId = classInstanceId
        ).asCachedResultList()
    }

    private suspend fun getGuestVisitsFromNetwork(): List<GuestBookingEntity> {
        val visits = mutableListOf<GuestBookingEntity>()
        // collect runs until the flow completes, so bookings from every emission are gathered. One
        // visit can add several bookings through toGuests.
        getUpcomingVisits(query).collect{
            it.filter { visit -> visit.guestData != null }.let { guestVisits ->
                guestVisits.forEach {visitDomain ->
                    visits.addAll(visitDomain.toGuests( context = context))
                }
            }
        }
        // Replace the cached guest bookings with the freshly loaded ones
        cacheGuestBookingService.deleteAll()
        // deleteAll runs even when no visits were loaded, which leaves the cache empty.
        visits.forEach {visit ->
            cacheGuestBookingService.upsert(visit.toCacheEntity())
        }
        return visits
    }
    companion object
}
