/*
 * Implements the class repository over two backends: a client fetched from a provider for location
 * booking settings, and a service API for booking, cancelling and listing classes. Reading booking
 * settings also stores every returned location in the business-location repository as a side
 * effect. Listing classes can consult the guest-bookings repository for each class when a
 * development flag is on. Booking and cancelling rethrow HTTP errors as throwables converted with
 * Gson, while the two read methods turn failures into default settings or an error result instead
 * of throwing.
 */
package com.weldaza.fma.feature.book.data

import app.booking.ClassBookingSettings
import app.classes.classSession
import com.weldaza.fma.core.data.DalroNoClientProvider
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.mapper.toDomain
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.google.gson.Gson
import com.lorrenor.dalrono.data.ClassBusinessLocation
import com.lorrenor.dalrono.networking.DalroNoClient
import app.datasource.BusinessLocationInfoRepository
import app.datasource.ClassInstanceRepository
import app.errors.toThrowable
import app.mapping2.toBookingOptions
import app.domain.messages.ImportResult
import classes.ClassRepository
import request.BookClassRequest
import app.dalrono.response.Result2
import retrofit2.HttpException
import connectapi.ConnectClassApi

internal class ClassRepositoryImpl(
    private val dalroNoClientProvider: DalroNoClientProvider,
    private val classService: ConnectClassApi,
    private val gson: Gson,
    private val guestBookingsRepository: ClassInstanceRepository,
    private val businessLocationInfoRepository: BusinessLocationInfoRepository,
) : ClassRepository {

    /**
     * Read from the provider on every access rather than held, so each call uses whatever client
     * the provider returns at that moment.
     */
    private val dalroNoClient: DalroNoClient get() = dalroNoClientProvider.getDalroNoClient()

    /**
     * Caches business location info from booking settings locations.
     */
    private suspend fun cacheClassLocations(locations: List<ClassBusinessLocation>) {
        locations.forEach { location ->
            val locationInfo = location.toDomain()
            // One store call per location, in list order; a missing name, phone number or timezone
            // is stored as an empty string.
            businessLocationInfoRepository.storeInfoFromDalroNoLocation(
                locationInfo.locationStandardId,
                locationInfo.locationName.orEmpty(),
                locationInfo.phoneNumber.orEmpty(),
                locationInfo.timezoneId.orEmpty(),
            )
        }
    }

    /**
     * Returns the booking settings of the first class location, or the defaults on any failure.
     */
    override suspend fun getClassBookingSettings(
        businessStandardId: String,
    ): ClassBookingSettings {
        return try {
            when (val result = dalroNoClient.getClassLocations(businessStandardId)) {
                is Result2.Success -> {
                    // A successful response whose data list is null returns the defaults before
                    // anything is cached.
                    val locations = result.data.data
                        ?: return ClassBookingSettings()
                    // Caching runs before the settings are picked, so all locations are stored
                    // even though only the first one's settings are used; an empty list caches
                    // nothing and falls through to the defaults.
                    cacheClassLocations(locations)
                    val locationSettings = locations.firstOrNull()?.bookingSettings
                    locationSettings?.toBookingOptions()
                        ?: ClassBookingSettings()
                }
                is Result2.Error -> ClassBookingSettings()
            }
        } catch (e: Exception) {
            // This catch also covers failures thrown while caching, so a failed store yields the
            // default settings too.
            ClassBookingSettings()
        }
    }

    override suspend fun addClient(
        siteId: String,
        userId: String,
        classId: Long,
        isWaitlist: Boolean,
    ) {
        try {
            val request = BookClassRequest(classId)
            // The flag only chooses the endpoint; both endpoints take the same request built from
            // the class id.
            if (isWaitlist) {
                classService.bookWaitlist(siteId, userId, request)
            } else {
                classService.bookClass(siteId, userId, request)
            }
        } catch (e: HttpException) {
            // Only HTTP errors are converted, with the error body parsed through Gson; any other
            // exception propagates unchanged.
            throw e.toThrowable(gson)
        }
    }

    override suspend fun cancelClass(
        siteId: String,
        userId: String,
        visitId: String,
        isWaitlist: Boolean,
    ) {
        try {
            if (isWaitlist) {
                classService.cancelWaitlist(siteId, userId, visitId)
            } else {
                classService.cancelClass(siteId, userId, visitId)
            }
        } catch (e: HttpException) {
            throw e.toThrowable(gson)
        }
    }

    override suspend fun getClasses(
        siteId: String,
        locationId: Long?,
        userId: String?,
        programIds: List<Int>?,
        startDate: String,
        endDate: String,
        includeRelatedPrograms: Boolean,
    ): ImportResult {
        return try {
            // A null locationId is passed as null rather than as a string, and the literal 1000 is
            // always sent in the fourth position.
            val response = classService.getClasses(
                siteId,
                locationId?.toString(),
                userId,
                1000,
                programIds,
                startDate,
                endDate,
                includeRelatedPrograms,
            )
            if (response.isSuccessful) {
                val classes =
                    response.body()?.map { classTypeResponse ->
                        val classSession = classTypeResponse.classSession
                        // Marks the class as booked when the user already has guest bookings for it
                        if (DevelopmentFlags.BOBOAG_V1.isEnabled() && classSession.bookabilityState !is BookabilityState.Booked) {
                            // This runs one repository lookup per class that is not already
                            // booked, so its cost grows with the size of the response.
                            val guestInstances =
                                guestBookingsRepository.getClassInstances(
                                    classSession.id,
                                    classSession.location.siteId,
                                    classSession.location.locationId,
                                )
                            if (guestInstances.isNotEmpty()) {
                                // The state is replaced with a Booked state carrying visitId 0,
                                // checkedIn false and 0 remaining spaces, since no real visit is
                                // known here.
                                classSession.copy(
                                    bookabilityState =
                                        BookabilityState.Booked(
                                            visitId = 0L,
                                            checkedIn = false,
                                            remainingSpaces = 0,
                                        ),
                                )
                            } else {
                                classSession
                            }
                        } else {
                            classSession
                        }
                    } ?: emptyList()
                ImportResult.ClassesResult(classes)
            } else {
                // A non-successful response carries the HTTP status message as the error text.
                ImportResult.ErrorResult(response.message())
            }
        } catch (e: NoNetworkException) {
            // Both catches produce the same result, and a null exception message becomes an empty
            // string.
            ImportResult.ErrorResult(e.message.orEmpty())
        } catch (e: Exception) {
            ImportResult.ErrorResult(e.message.orEmpty())
        }
    }

    companion object
}
