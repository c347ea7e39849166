/*
 * Resolves the master location id for a site and records the site's locations and that id in the
 * credentials manager. The flow entry point wraps one suspending lookup. That lookup reads
 * locations from the class repository cache. If the cache has none, it fetches them through the
 * callback-based location service. It then picks the requested location, or the only one there is.
 */
package com.weldaza.fma.feature.navigation.domain.interactor

import app.api.ClassRepository
import app.api.LocationService
import app.credentials.CredentialsManager
import app.datasource.BusinessLocationInfoRepository
import com.android.volley.Response
import com.android.volley.VolleyError
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.mapper.fromLocation
import com.galrelor.domain.Location
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import requestparams.LocationSearchParams
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class GetMasterLocationId(
    private val credentialsManager: CredentialsManager,
    private val locationService: LocationService,
    private val mbCacheService: ClassRepository,
    private val businessLocationInfoRepository: BusinessLocationInfoRepository
) : FlowUseCase<LocationSearchParams, Long> {

    /**
     * A null params throws as soon as invoke is called, not when the flow is collected; the lookup
     * runs only on collection.
     */
    override operator fun invoke(params: LocationSearchParams?): Flow<Long> =
        params?.let {
            flow {
                emit(asSuspending(it))
            }
        } ?: throw IllegalArgumentException("Missing arguments")

    private suspend fun cacheBusinessLocationInfo(locationInfo: List<Location>) =
        locationInfo.forEach { location ->
            businessLocationInfoRepository.storeInfo(location.fromLocation())
        }

    suspend fun asSuspending(params: LocationSearchParams): Long {
        val siteId = params.siteId

        val locations = if (mbCacheService.hasLocations(siteId)) {
            mbCacheService.getLocations(siteId)
        } else {
            try {
                // The whole fetched list is cached, but only entries whose siteId matches are kept
                // for matching.
                fetchLocationsFromNetwork(siteId).apply {
                    mbCacheService.putLocations(this)
                }.filter { it.siteId == siteId }
            } catch (e: VolleyError) {
                // A fetch failure leaves locations null, which later yields a master id of 0.
                null
            }
        }

        // Search for the requested location (which may be from a cross-regional link);
        // without a requested location, take the only one if there is exactly one.
        val currentLocation = if (params.siteLocationId > 0) {
            locations?.find { it.siteLocationId == params.siteLocationId }
        } else {
            // singleOrNull gives null when there are zero or several locations, so a site with
            // several locations and no requested id resolves to 0.
            locations?.singleOrNull()
        }

        val masterLocationId = currentLocation?.id ?: 0

        // Both setters run even when locations is null or no match was found.
        credentialsManager.setLocations(locations)
        credentialsManager.setMasterLocationId(masterLocationId)

        return masterLocationId.toLong()
    }

    /**
     * Resumes the waiting coroutine with the error, so it is thrown from fetchLocationsFromNetwork
     * and caught in asSuspending.
     */
    private class FetchErrorListener(
        private val continuation: CancellableContinuation<List<Location>>
    ) : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            continuation.resumeWithException(error)
        }
    }

    /**
     * Fetches all locations of a Site.
     */
    private suspend fun fetchLocationsFromNetwork(siteId: Int): List<Location> {
        val locations = suspendCancellableCoroutine<List<Location>> { continuation ->
            locationService.getLocations(siteId, { locationsResults: Array<Location> ->
                val results = locationsResults.toList()
                mbCacheService.putLocations(results)
                continuation.resume(results)
            }, FetchErrorListener(continuation))
        }

        // This runs only after the callback has resumed the coroutine with results.
        cacheBusinessLocationInfo(locations)

        return locations
    }

}
