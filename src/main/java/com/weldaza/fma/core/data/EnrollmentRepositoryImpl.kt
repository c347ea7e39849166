/*
 * Serves enrollment data from two backends: course schedules for a studio come from a DalroNo
 * client, while per-class enrollment schedules and bookings go through the Connect services. Site,
 * location and service-group ids are turned into standard ids by the injected GetStandardId
 * interactor, or back into source ids by the GetStandardIdData interactor, before schedules are
 * filtered. Enrollment schedules fetched from Connect are written to EnrollmentScheduleCache,
 * keyed by site id and class schedule id, unless the result is empty or the caller asks to skip
 * the cache. The fetch policy decides whether a read uses the cache, the network, or the cache
 * first with a network fallback.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.EnrollmentScheduleCache
import com.weldaza.fma.core.data.remote.model.ConnectError
import com.weldaza.fma.core.domain.UiState
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.core.domain.interactor.GetStandardIdData
import com.weldaza.fma.core.domain.mapper.isBookable
import com.weldaza.fma.core.domain.mapper.isInRange
import com.weldaza.fma.core.domain.mapper.toClassSchedule
import com.weldaza.fma.core.domain.mapper.toEnrollmentSchedules
import com.weldaza.fma.model.ClassSchedule
import com.google.gson.Gson
import com.lorrenor.dalrono.data.StandardIdSourceKeys
import com.lorrenor.dalrono.networking.DalroNoClient
import com.galrelor.connect.api.model.BookEnrollmentBody
import com.galrelor.domain.EnrollmentSchedule
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import app.datasource.EnrollmentRepository
import app.datasource.FetchPolicy
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import app.dalrono.response.Result2 as Result
import service.ConnectEnrollmentService
import connect.ConnectUserService

/**
 * Implementation of [EnrollmentRepository].
 *
 * Course schedules come from [DalroNoClient].getCourseSchedules(); enrollment schedules
 * and bookings go through the Connect services, with enrollment schedules cached in
 * [EnrollmentScheduleCache].
 */
class EnrollmentRepositoryImpl(
    private val connectEnrollmentService: ConnectEnrollmentService,
    private val connectUserService: ConnectUserService,
    private val enrollmentScheduleCache: EnrollmentScheduleCache,
    private val getStandardId: GetStandardId,
    private val dalroNoClientProvider: DalroNoClientProvider,
    private val decodeStandardId: GetStandardIdData
) : EnrollmentRepository {

    companion object

    // region Cache helpers
    private fun getDalroNoClient(): DalroNoClient {
        // The client is requested from the provider on every call rather than held, so each course
        // schedule request uses whatever client the provider returns at that moment.
        return dalroNoClientProvider.getDalroNoClient()
    }

    private fun getCachedEnrollmentSchedules(
        classScheduleId: String,
        siteId: String
    ): List<EnrollmentSchedule>? {
        // The cache takes the site id first, the reverse of this method's parameter order; a miss
        // returns null, which callers treat differently from an empty list.
        return enrollmentScheduleCache.getSchedules(siteId, classScheduleId)
    }
    // endregion

    // region Connect fetch helpers
    private suspend fun getEnrollmentScheduleFromConnect(
        classScheduleId: String,
        siteId: String
    ): List<EnrollmentSchedule> {
        // A null body or null schedules list becomes an empty list, so callers cannot tell a
        // failed fetch from a class with no schedules.
        return connectEnrollmentService.getEnrollmentSchedule(
            siteId = siteId,
            classId = classScheduleId
        ).body()?.schedules?.toEnrollmentSchedules()
            ?: emptyList()
    }

    private suspend fun getEnrollmentScheduleFromNetwork(
        classScheduleId: String,
        siteId: String,
        skipCache: Boolean = false
    ): List<EnrollmentSchedule> {
        val fetchedSchedules = getEnrollmentScheduleFromConnect(
            classScheduleId = classScheduleId,
            siteId = siteId
        )

        // Empty results are never stored, so a later read with no policy for the same class goes
        // back to the network instead of returning a cached empty list.
        if (!skipCache && fetchedSchedules.isNotEmpty()) {
            enrollmentScheduleCache.putSchedules(siteId, classScheduleId, fetchedSchedules)
        }

        return fetchedSchedules
    }
    // endregion

    // region EnrollmentRepository implementation
    override suspend fun bookEnrollment(
        classScheduleId: String,
        userId: String,
        siteId: String
    ): UiState {
        // Only the class schedule id is sent; the other three body fields are left null.
        val body = BookEnrollmentBody(classScheduleId, null, null, null)
        val response = connectUserService.bookEnrollment(
            body = body,
            siteId = siteId,
            userId = userId
        )

        // An unsuccessful response carries a ConnectError in its error body
        if (!response.isSuccessful) {
            // With no error body the input is an empty string, which Gson parses to null, so the
            // result is ErrorState with an empty message.
            val errorJson = response.errorBody()?.string() ?: ""
            val error = Gson().fromJson(errorJson, ConnectError::class.java)
            val errorMessage: String? = error?.message
            return when {
                // The match ignores case and looks for a substring, so a message such as "Class
                // Requires Payment" yields Empty to signal the payment case; any other message, or
                // none, yields ErrorState.
                errorMessage?.lowercase()?.contains("requires payment") == true -> UiState.Empty

                else -> UiState.ErrorState(errorMessage ?: "")
            }
        }
        // Idle marks a successful booking.
        return UiState.Idle
    }

    override suspend fun getEnrollmentSchedules(
        siteId: String,
        locationId: String?,
        programIds: List<Int>,
        locationName: String
    ): List<ClassSchedule> {
        // Encode the site id to the studio's standard id
        val studioId = getStandardId(
            param = siteId to StandardIdSourceKeys.STUDIO
        )?.standardId ?: run {
            LogInstrumentation.w("DalroNoEnrollments", "getEnrollmentSchedules: failed to encode studio id")
            return emptyList()
        }

        // A Success whose data is null ends up as an empty list through orEmpty.
        val allSchedules = when (val result = getDalroNoClient().getCourseSchedules(studioId = studioId)) {
            is Result.Success -> result.data
            is Result.Error -> {
                LogInstrumentation.w("DalroNoEnrollments", "getCourseSchedules failed (${result.error.code})")
                // A DalroNo failure throws, whereas a studio id that cannot be encoded returns an
                // empty list without calling DalroNo.
                throw IllegalStateException("Failed to load enrollments: ${result.error.code}")
            }
        }.orEmpty()

        // Encode the optional location id; blank or "0" means no location filter
        val locationIdGuid = locationId?.takeIf { it.isNotBlank() && it != "0" }?.let {
            // If the location id cannot be encoded, locationIdGuid stays null and the location
            // filter is dropped, so schedules from every location are kept.
            getStandardId(param = it to StandardIdSourceKeys.LOCATION)?.standardId
        }

        // filter out enrollments that are not bookable, not in range, or not in selected location if applicable
        val availableInWindow = allSchedules.filter {
            it.isBookable() && it.isInRange() && (locationIdGuid == null || it.locationId == locationIdGuid)
        }

        // Filter by programIds if provided:
        // decode all service groups' source IDs in parallel and keep those matching a program id.
        val filtered = if (programIds.isEmpty()) {
            availableInWindow
        } else {
            val allowedProgramIds = programIds.toSet()

            // coroutineScope waits for every async decode, and if one throws, the others are
            // cancelled and the whole call fails.
            val matchingServiceGroupIds = coroutineScope {
                availableInWindow
                    .mapNotNull { it.serviceGroup?.id }
                    .distinct()
                    .map { groupId ->
                        async {
                            // Each distinct group id is decoded once; with program ids [12], a
                            // group whose decoded source id is "12" is kept, while "13" or a
                            // non-numeric "abc" drops it.
                            val decoded = decodeStandardId(groupId)
                            val sourceId = decoded?.sourceId?.toIntOrNull()
                            if (sourceId != null && allowedProgramIds.contains(sourceId)) groupId else null
                        }
                    }
                    .awaitAll()
                    .filterNotNull()
                    .toSet()
            }

            // Schedules without a service group have a null id, which is never in the set, so they
            // are dropped whenever programIds is non-empty.
            availableInWindow.filter { it.serviceGroup?.id in matchingServiceGroupIds }
        }

        // Map to domain model.
        return filtered.map { it.toClassSchedule(locationName = locationName) }
    }

    override suspend fun getEnrollmentSchedulesFromSource(
        classScheduleId: String,
        siteId: String,
        source: FetchPolicy?
    ): List<EnrollmentSchedule> {
        // CacheOnly never touches the network, and Cached always fetches from the network and then
        // stores the result without reading the cache first.
        return when (source) {
            is FetchPolicy.CacheOnly -> getCachedEnrollmentSchedules(
                classScheduleId = classScheduleId,
                siteId = siteId
            ) ?: emptyList()

            is FetchPolicy.Cached -> getEnrollmentScheduleFromNetwork(
                classScheduleId = classScheduleId,
                siteId = siteId
            )

            is FetchPolicy.Refresh -> {
                // When skipCache is true, the fetched schedules are returned but not written to
                // the cache.
                getEnrollmentScheduleFromNetwork(
                    classScheduleId = classScheduleId,
                    siteId = siteId,
                    skipCache = source.skipCache
                )
            }

            // No policy: use the cache, falling back to the network
            null -> getCachedEnrollmentSchedules(
                classScheduleId = classScheduleId,
                siteId = siteId
            ) ?: getEnrollmentScheduleFromNetwork(
                classScheduleId = classScheduleId,
                siteId = siteId
            )
        }
    }
    // endregion
}
