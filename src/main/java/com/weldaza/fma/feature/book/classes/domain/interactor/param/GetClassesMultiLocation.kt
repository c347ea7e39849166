/*
 * Loads classes for every location in the cached selection and merges them into one result sorted
 * by start time. fetchClasses reads the selected user id and the cached locations, combineRequests
 * makes one repository call per location that has a site id, measureDistance gets distances only
 * when several locations are selected, and combineResponses attaches those distances and picks the
 * result type. The cache is read at the start and rewritten while combining, so a location whose
 * request errored is missing from the cached selection on the next call.
 */
package com.weldaza.fma.feature.book.classes.domain.interactor.param

import com.weldaza.fma.core.domain.ClassEntity
import com.weldaza.fma.core.domain.ScheduleTime
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.DistanceParams
import com.weldaza.fma.feature.location.domain.interactor.DistanceToLocationResult
import com.weldaza.fma.feature.location.domain.interactor.GetDistanceToLocation
import app.datasource.LocationCache
import app.domain.messages.ImportResult as GetClassesResponseStatus
import classes.ClassRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GetClassesMultiLocation(
    private val classRepository: ClassRepository,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val locationRepository: LocationCache,
    private val getDistances: GetDistanceToLocation,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) :
    UseCase<GetClassesParam?, GetClassesResponseStatus?> {
    /**
     * A null param does not return null: requireNotNull in fetchClasses throws
     * IllegalArgumentException.
     */
    override suspend fun invoke(param: GetClassesParam?): GetClassesResponseStatus? {
        return fetchClasses(param)
    }

    // Locations without a site id get no request and map to null
    private suspend fun combineRequests(
        validParam: GetClassesParam,
        userId: String?,
        selectedLocations: List<WapLocationEntity>,
    ):
            Map<WapLocationEntity, GetClassesResponseStatus?> = withContext(dispatcher) {
        // Requests run one after another in list order; equal locations collapse into a single map
        // key and a single request.
        val requests = selectedLocations.associateWith { location ->
            if (location.siteId != 0L) {
                // A location id of 0 is sent to the repository as null.
                val locationId = location.locationId.takeIf { it != 0L }
                classRepository.getClasses(
                    location.siteId.toString(),
                    locationId,
                    userId,
                    validParam.programIds,
                    validParam.startDate,
                    validParam.endDate,
                    validParam.includeRelatedPrograms
                )
            } else {
                null
            }
        }

        return@withContext requests
    }

    private suspend fun combineResponses(
        selectedLocations: List<WapLocationEntity>,
        locationDistances: Map<WapLocationEntity, String>,
        locationToResponseMap: Map<WapLocationEntity, GetClassesResponseStatus?>,
    ): GetClassesResponseStatus {
        val errorsMap =
            locationToResponseMap.filter { it.value is GetClassesResponseStatus.ErrorResult }

        // Every location whose request returned ErrorResult is dropped from the cache here, before
        // the merged result is built.
        deselectLocations(errorsMap.keys)

        // others holds ErrorResult values and also the nulls from locations with no site id, so
        // such a location alone makes others non-empty.
        val (classResults, others) = locationToResponseMap.values.partition { it is GetClassesResponseStatus.ClassesResult }
        val errorMessages = others.filterIsInstance<GetClassesResponseStatus.ErrorResult>()
            .mapNotNull { it.message }

        val result = classResults
            .flatMap { (it as GetClassesResponseStatus.ClassesResult).classEntityList }
            .map { classEntity ->

                val classLocation = classEntity.location
                // A class is matched to a selected location by site id and location id, both Longs
                // converted to Int; without a match the class keeps its entity unchanged, and a
                // matched location absent from the distance map gives a null distance.
                val targetLocation = selectedLocations.find {
                    it.siteId.toInt() == classLocation.siteId &&
                            it.locationId.toInt() == classLocation.locationId
                }
                targetLocation?.let { classEntity.copy(distanceInLocaleUnits = locationDistances[it]) }
                    ?: classEntity
            }
            .sortedWith(StartTimeComparator())

        // Example: with one successful location and one whose site id is 0, others holds a null,
        // so the result is PartialResult with an empty error list; if every location has site id
        // 0, it is ErrorResult with an empty message.
        return when {
            others.isEmpty() -> GetClassesResponseStatus.ClassesResult(result)
            classResults.isNotEmpty() -> GetClassesResponseStatus.PartialResult(result, errorMessages)
            else -> GetClassesResponseStatus.ErrorResult(errorMessages.joinToString("\n"))
        }
    }

    // Removes the given locations from the cached selection
    private suspend fun deselectLocations(locations: Set<WapLocationEntity>) {

        val allCachedLocations = locationRepository.getCachedLocations().orEmpty()
        val deselectLocations = allCachedLocations.filterNot {
            locations.contains(it)
        }

        locationRepository.setLocations(deselectLocations)
    }

    private suspend fun fetchClasses(param: GetClassesParam?): GetClassesResponseStatus = withContext(dispatcher) {
        // Throws IllegalArgumentException with "Missing param" when param is null.
        val validParam = requireNotNull(param) { "Missing param" }
        val userId = getSelectedIdentityUserId()?.value
        val selectedLocations = locationRepository.getCachedLocations().orEmpty()
        val locationToResponseMap = this@GetClassesMultiLocation
            .combineRequests(validParam, userId, selectedLocations)
        val locationDistances = measureDistance(selectedLocations)
        return@withContext combineResponses(
            selectedLocations = selectedLocations,
            locationDistances = locationDistances,
            locationToResponseMap = locationToResponseMap
        )
    }

    private suspend fun measureDistance(
        selectedLocations: List<WapLocationEntity>,
    ): DistanceToLocationResult {
        // no need to measure distance if it belongs to one location
        val distances =
            if (selectedLocations.size > 1) {
                // With zero or one location the result holds an empty map, so no class gets a
                // distance attached.
                getDistances(DistanceParams(selectedLocations))
            } else {
                DistanceToLocationResult(mapOf())
            }

        return distances
    }

    class StartTimeComparator : Comparator<ClassEntity> {
        override fun compare(aClass: ClassEntity, aClass2: ClassEntity): Int {
            // Classes whose dateTime is not a ScheduleRange compare as null, and compareValues
            // orders null before any start time, so they come first in the sorted list.
            val time1 = (aClass.dateTime as? ScheduleTime.ScheduleRange)?.startDateTime
            val time2 = (aClass2.dateTime as? ScheduleTime.ScheduleRange)?.startDateTime
            return compareValues(time1, time2)
        }
    }
}
