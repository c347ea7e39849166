/*
 * Wraps several remote appointment services and a client taken from a provider, turning each reply
 * into a sealed status type for the domain layer. Most methods catch exceptions and return them as
 * a Failed, Failure or MessageState value instead of throwing. Booking builds a request model from
 * the given dates, sends it, and turns either the response body or a parsed HTTP error body into a
 * BookingState through mapBookingError. Fetching business services decodes standard ids on
 * parallel IO coroutines into a shared synchronized list, then pairs each service with its decoded
 * ids. Fetching business locations stores each location's display fields before returning the
 * list.
 */
package com.weldaza.fma.feature.book.appointment.data.repository

import appointment.mapping.toAddOnServices
import appointment.mapping.toAddOnServicesFromData
import appointment.mapping.toAppointmentService
import appointment.mapping.toAppointmentServices
import appointment.mapping.toBookableTimes
import appointment.mapping.toEligiblePasses
import appointment.mapping.toPricingOptions
import app.dalrono.response.Result2 as ApiResult
import app.datasource.BusinessLocationInfoRepository
import appointmentapi.AppointmentVisitApi
import appointmentapi.BookableTimeApi
import com.weldaza.fma.core.data.DalroNoClientProvider
import com.weldaza.fma.core.data.remote.model.gsonadapter.JsonParser
import com.weldaza.fma.core.data.remote.service.AppointmentServiceApi
import com.weldaza.fma.core.domain.AppointmentResult
import com.weldaza.fma.core.domain.BookingState
import com.weldaza.fma.core.domain.LocationsResult
import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.weldaza.fma.core.domain.interactor.GetStandardIdData
import com.weldaza.fma.core.domain.mapper.toAppointmentTypeVisit
import com.weldaza.fma.core.domain.mapper.toDomain
import com.weldaza.fma.core.domain.mapper.toAppointment
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentAddOnServicesResponseStatus
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentBookableTimesErrors
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentBookableTimesResponseStatus
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentEligiblePassesStatus
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentServicesResponseStatus
import com.weldaza.fma.feature.book.appointment.domain.model.PricingOptionsStatus
import com.weldaza.fma.model.Location
import com.weldaza.fma.model.SessionType
import com.lorrenor.dalrono.data.BusinessLocation
import com.lorrenor.dalrono.networking.DalroNoClient
import com.galrelor.domain.TimeRange
import com.galrelor.domain.apiModels.AppointmentBookedResponse
import com.galrelor.domain.apiModels.BookAppointmentModel
import com.galrelor.domain.apiModels.RestAppointment
import retrofit2.HttpException
import java.util.Calendar
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Methods that take siteId use the two Retrofit-style services or the v4 service. Methods keyed by
 * standard ids go through dalroNoClient, and getBusinessLocations also writes to
 * businessLocationInfoRepository.
 */
internal class AppointmentRepositoryImpl(
    private val dalroNoClientProvider: DalroNoClientProvider,
    private val appointmentConnectService: AppointmentVisitApi,
    private val appointmentRestService: BookableTimeApi,
    private val connectV4Service: AppointmentServiceApi,
    private val jsonParser: JsonParser,
    private val decodeStandardId: GetStandardIdData,
    private val businessLocationInfoRepository: BusinessLocationInfoRepository,
) : AppointmentRepository {

    companion object

    /**
     * A getter rather than a stored value, so every use asks the provider again; whether that
     * yields the same client instance depends on the provider.
     */
    private val dalroNoClient: DalroNoClient
        get() = dalroNoClientProvider.getDalroNoClient()

    /**
     * Persists location display fields into the app-owned location store from an
     * [BusinessLocation] source.
     */
    private suspend fun cacheAppointmentLocations(locations: List<BusinessLocation>) {
        // An empty list stores nothing. Null name, phone or timezone values are stored as empty
        // strings, while the standard id is passed through unchanged.
        locations.forEach { location ->
            val fields = location.toDomain()
            businessLocationInfoRepository.storeInfoFromDalroNoLocation(
                locationStandardId = fields.locationStandardId,
                locationName = fields.locationName.orEmpty(),
                phoneNumber = fields.phoneNumber.orEmpty(),
                timezoneId = fields.timezoneId.orEmpty(),
            )
        }
    }

    /**
     * Matching is done on a lowercased copy, so "Slot Already Booked" still matches, but
     * MessageState keeps the original text. The pricing-option check runs first, so a message that
     * matches both groups yields IdleState.
     */
    private fun mapBookingError(errorMessage: String): BookingState {
        val message = errorMessage.lowercase()
        return when {
            message.contains("you do not have a pricing option") -> {
                BookingState.IdleState
            }

            message.contains("time is not valid") ||
                message.contains("slot already booked") ||
                message.contains("conflicts with private appointment") -> {
                BookingState.LoadingState
            }

            else -> {
                BookingState.MessageState(errorMessage)
            }
        }
    }

    /**
     * Returns only the isSuccessful flag of the cancelVisit response. There is no try/catch here,
     * so any exception thrown by the call reaches the caller.
     */
    override suspend fun isVisitValid(siteId: String, visitId: String, userId: String): Boolean {
        return appointmentConnectService.cancelVisit(siteId, visitId, userId).isSuccessful
    }

    override suspend fun getAddOnServices(
        siteId: String,
        locationId: String,
        appointmentTypeId: String,
    ): AppointmentAddOnServicesResponseStatus {
        // The outer catch covers the network call. The inner catch covers reading the body and
        // mapping it, so both failure kinds end as Failed with the exception message.
        return try {
            val response = connectV4Service.getAddOns(siteId, locationId, appointmentTypeId)
            try {
                val addOns = response.body()
                // Success needs both a non-null body and a successful status. A 2xx reply with no
                // body still counts as Failed.
                if (addOns != null && response.isSuccessful) {
                    return AppointmentAddOnServicesResponseStatus.Success(addOns.toAddOnServicesFromData())
                } else {
                    return AppointmentAddOnServicesResponseStatus.Failed("Failed or response body is empty")
                }
            } catch (e: Exception) {
                return AppointmentAddOnServicesResponseStatus.Failed(e.message)
            }
        } catch (e: Exception) {
            return AppointmentAddOnServicesResponseStatus.Failed(e.message)
        }
    }

    override suspend fun getVisit(siteId: String, visitId: String, userId: String): AppointmentResult {
        return try {
            val appointment = appointmentConnectService.getAppointment(siteId, visitId, userId)
            appointment.let {
                AppointmentResult.Success(it.toAppointmentTypeVisit())
            }
        } catch (e: Exception) {
            // An HTTP 400 or 404 means "no such visit" and yields Empty rather than an error. Any
            // other exception, including other HTTP codes, yields Failure with its message.
            if (e is HttpException && (e.code() == 400 || e.code() == 404)) {
                AppointmentResult.Empty
            } else {
                AppointmentResult.Failure(e.message)
            }
        }
    }

    /**
     * Uses the same two-level try/catch and body-plus-status check as getAddOnServices, mapping
     * the body with toAppointmentServices.
     */
    override suspend fun getAppointmentServices(siteId: String): AppointmentServicesResponseStatus {
        return try {
            val response = connectV4Service.getServices(siteId)
            try {
                val appointmentServices = response.body()
                if (appointmentServices != null && response.isSuccessful) {
                    return AppointmentServicesResponseStatus.Success(appointmentServices.toAppointmentServices())
                } else {
                    return AppointmentServicesResponseStatus.Failed("Failed or response body is empty")
                }
            } catch (e: Exception) {
                return AppointmentServicesResponseStatus.Failed(e.message)
            }
        } catch (e: Exception) {
            return AppointmentServicesResponseStatus.Failed(e.message)
        }
    }

    override suspend fun bookAppointment(
        sessionTypeId: String,
        staffId: String,
        startTime: Date,
        endTime: Date,
        notes: String?,
        userId: String,
        locationId: String,
        siteId: String,
    ): BookingState {
        // Built before the try block, so a sessionTypeId or staffId that is not a numeric string
        // throws NumberFormatException straight to the caller instead of becoming a MessageState.
        val bookAppointmentModel = BookAppointmentModel(
            sessionTypeId = sessionTypeId.toInt(),
            staffId = staffId.toInt(),
            time = TimeRange().apply {
                // Each Calendar starts in the default time zone and locale, then is set to the
                // exact instant of the given Date.
                start = Calendar.getInstance().apply { time = startTime }
                end = Calendar.getInstance().apply { time = endTime }
            },
            notes = notes,
        )
        return try {
            val response: AppointmentBookedResponse =
                appointmentRestService.bookAppointment(siteId, locationId, userId, null, arrayOf(bookAppointmentModel))
            try {
                val bookedAppointmentsCollection: Collection<RestAppointment>? = response.appointments?.values
                val onlineQueue: List<RestAppointment>? = response.requests
                // Checks run in a fixed order: confirmed appointments take the first value of the
                // map, queued requests take the last list entry, then the first error message goes
                // through mapBookingError, and otherwise the result is "Unknown error". For
                // example, an empty appointments map with two queued requests returns the second
                // request.
                if (!bookedAppointmentsCollection.isNullOrEmpty()) {
                    val restAppointment = bookedAppointmentsCollection.first()
                    return BookingState.AppointmentBooking(restAppointment.toAppointment())
                } else if (!onlineQueue.isNullOrEmpty()) {
                    val restAppointment = onlineQueue.last()
                    return BookingState.AppointmentBooking(restAppointment.toAppointment())
                } else if (response.errorMessages.isNotEmpty()) {
                    return mapBookingError(response.errorMessages[0])
                } else {
                    return BookingState.MessageState("Unknown error")
                }
            } catch (e: Exception) {
                if (e is HttpException) {
                    val apiError = e.response()?.let {
                        runCatching {
                            it.errorBody()?.source()?.let { source ->
                                jsonParser.parse(source, AppointmentBookedResponse::class)
                            }
                        }.getOrNull()
                    }
                    if (apiError != null) {
                        return if (apiError.errorMessages.isNotEmpty()) {
                            mapBookingError(apiError.errorMessages[0])
                        } else {
                            BookingState.MessageState(e.message)
                        }
                    } else {
                        return BookingState.MessageState(e.message)
                    }
                } else {
                    return BookingState.MessageState(e.message)
                }
            }

        } catch (e: Exception) {
            // For an HTTP failure, the error body is parsed as an AppointmentBookedResponse.
            // runCatching turns a parse failure into null, and a missing response or body also
            // gives null. With a parsed body, the first error message is mapped through
            // mapBookingError; otherwise the exception message is shown.
            if (e is HttpException) {
                val apiError = e.response()?.let {
                    runCatching {
                        it.errorBody()?.source()?.let { source ->
                            jsonParser.parse(source, AppointmentBookedResponse::class)
                        }
                    }.getOrNull()
                }
                if (apiError != null) {
                    if (apiError.errorMessages.isNotEmpty()) {
                        return mapBookingError(apiError.errorMessages[0])
                    } else {
                        return BookingState.MessageState(e.message)
                    }
                } else {
                    return BookingState.MessageState(e.message)
                }
            } else {
                return BookingState.MessageState(e.message)
            }
        }
    }

    override suspend fun getAppointmentEligiblePasses(
        locationId: String,
        appointmentServiceIds: List<String>,
        startTime: String?,
        endTime: String?,
    ): AppointmentEligiblePassesStatus {
        // Result2 is a sealed success/error result from the client: Success carries data, and
        // Error carries an error whose code is put into the failure text.
        return try {
            when (
                val result = dalroNoClient.getEligibleAppointmentPasses(
                    businessId = locationId,
                    appointmentServiceIds = appointmentServiceIds,
                    startTimeRange = startTime,
                    endTimeRange = endTime,
                )
            ) {
                is ApiResult.Success -> {
                    // Null start or end times are passed through to the client unchanged as open
                    // range bounds.
                    AppointmentEligiblePassesStatus.Success(result.data.toEligiblePasses())
                }

                is ApiResult.Error -> {
                    AppointmentEligiblePassesStatus.Failed("API failed: ${result.error.code}")
                }
            }
        } catch (e: Exception) {
            AppointmentEligiblePassesStatus.Failed(e.message)
        }
    }

    override suspend fun getPricingOptions(appointmentTypeStandardId: String): PricingOptionsStatus {
        return try {
            when (val result = dalroNoClient.getAppointmentServicePricingOptions(appointmentTypeStandardId)) {
                is ApiResult.Success -> {
                    // The names collection is copied into a list before it is mapped to pricing
                    // options.
                    PricingOptionsStatus.Success(result.data.names.toList().toPricingOptions())
                }

                is ApiResult.Error -> {
                    PricingOptionsStatus.Failed("API failed")
                }
            }
        } catch (e: Exception) {
            PricingOptionsStatus.Failed(e.message)
        }
    }

    override suspend fun getBookableTimes(
        siteId: String,
        location: Location,
        sessionType: SessionType,
        startDateTime: String,
        endDateTime: String,
        staffId: Array<Long>,
    ): AppointmentBookableTimesResponseStatus {
        return try {
            // A location without an id is sent as 0. Because sessionType.id.toInt() sits inside
            // the try block, a non-numeric id becomes Failed rather than a thrown exception.
            val locationId: Int = location.id ?: 0
            val sessionId: Int = sessionType.id.toInt()
            val response =
                appointmentRestService.getStaffBookableTimeRanges(
                    siteId,
                    locationId,
                    sessionId,
                    startDateTime,
                    endDateTime,
                    staffId
                )
            try {
                val errors = response.errors
                // Only errors containing one of the two known match strings block the result. Any
                // other error text falls through, and the response is still mapped to bookable
                // times. When both strings appear, ONLY_FOR_MEMBERS wins because it is checked
                // first.
                if (!errors.isNullOrEmpty()) {
                    // Members-only is reported before a holiday closure
                    if (errors.any { error -> error.contains(AppointmentBookableTimesErrors.ONLY_FOR_MEMBERS.stringToMatch) }) {
                        return AppointmentBookableTimesResponseStatus.NotAvailable(reason = AppointmentBookableTimesErrors.ONLY_FOR_MEMBERS)
                    }
                    if (errors.any { error -> error.contains(AppointmentBookableTimesErrors.HOLIDAY.stringToMatch) }) {
                        return AppointmentBookableTimesResponseStatus.NotAvailable(reason = AppointmentBookableTimesErrors.HOLIDAY)
                    }
                }
                // The location is passed into the mapping along with the response.
                return AppointmentBookableTimesResponseStatus.Success(response.toBookableTimes(location))
            } catch (e: Exception) {
                return AppointmentBookableTimesResponseStatus.Failed(e.message)
            }
        } catch (e: Exception) {
            return AppointmentBookableTimesResponseStatus.Failed(e.message)
        }
    }

    override suspend fun getBusinessAppointmentServices(businessStandardId: StandardIdDataModel): AppointmentServicesResponseStatus {
        return try {
            // A null or empty standard id fails at once without any network call.
            val studioAppointmentType: String? = businessStandardId.standardId
            if (studioAppointmentType.isNullOrEmpty()) {
                AppointmentServicesResponseStatus.Failed("Standards Ids failed")
            } else {
                when (val result = dalroNoClient.getAppointmentServices(studioAppointmentType)) {
                    is ApiResult.Success -> {
                        val fetchedStandardIds: MutableList<StandardIdDataModel> =
                            Collections.synchronizedList(ArrayList())
                        // Each service adds two jobs, one for its own id and one for its group id,
                        // so 3 services start 6 jobs. A job's value is null when the id is missing
                        // or decoding returned null, and it is the add result otherwise.
                        val standardsIdJobs = ArrayList<Deferred<Boolean?>>()
                        // Decode the standard ids of each service and of its service group in parallel
                        result.data.forEach { appointmentService ->
                            standardsIdJobs.addAll(
                                listOf(
                                    CoroutineScope(Dispatchers.IO).async {
                                        // The scope is built directly on Dispatchers.IO instead of
                                        // the caller's scope, so these jobs are not children of
                                        // the calling coroutine.
                                        appointmentService.id?.let { id ->
                                            decodeStandardId(id)?.let { fetchedStandardIds.add(it) }
                                        }
                                    },
                                    CoroutineScope(Dispatchers.IO).async {
                                        appointmentService.serviceGroup?.id?.let { id ->
                                            decodeStandardId(id)?.let { fetchedStandardIds.add(it) }
                                        }
                                    },
                                )
                            )
                        }
                        // Waits for every decode job before matching begins. If any job throws,
                        // awaitAll rethrows, and the outer catch turns the whole call into Failed.
                        standardsIdJobs.awaitAll()
                        // Output order follows result.data, not the order in which decodes
                        // finished. The list is searched by comparing each decoded standardId with
                        // the raw service id and the raw group id. When two services share a
                        // group, the group id is decoded twice, and firstOrNull takes whichever
                        // equal entry comes first.
                        val finalAppointmentServices = result.data
                            .map { appointmentService ->
                                val appointmentServiceStandardId: StandardIdDataModel? =
                                    fetchedStandardIds.firstOrNull { standardsId -> standardsId.standardId == appointmentService.id }
                                val appointmentServiceGroupStandardId: StandardIdDataModel? =
                                    fetchedStandardIds.firstOrNull { standardsId -> standardsId.standardId == appointmentService.serviceGroup?.id }
                                // A service is kept only when both its own id and its group id
                                // were found. For example, 3 services where one has no
                                // serviceGroup give 2 results after filterNotNull.
                                if (appointmentServiceStandardId != null && appointmentServiceGroupStandardId != null) {
                                    appointmentService.toAppointmentService(
                                        id = appointmentServiceStandardId,
                                        serviceGroupId = appointmentServiceGroupStandardId,
                                    )
                                } else {
                                    null
                                }
                            }
                            .filterNotNull()
                        AppointmentServicesResponseStatus.Success(finalAppointmentServices)
                    }

                    is ApiResult.Error -> {
                        AppointmentServicesResponseStatus.Failed("Get Appointment services failed")
                    }
                }
            }
        } catch (e: Exception) {
            AppointmentServicesResponseStatus.Failed(e.message)
        }
    }

    override suspend fun getLocationAddOnServices(
        locationStandardId: StandardIdDataModel,
        appointmentTypeStandardId: StandardIdDataModel
    ): AppointmentAddOnServicesResponseStatus {
        return try {
            val locationStandardIdString: String? = locationStandardId.standardId
            val appointmentTypeStandardIdString: String? = appointmentTypeStandardId.standardId
            // Both standard ids must be non-empty. If either is null or empty, the result is
            // Failed and no request is made.
            if (locationStandardIdString.isNullOrEmpty() || appointmentTypeStandardIdString.isNullOrEmpty()) {
                AppointmentAddOnServicesResponseStatus.Failed("Standards Ids failed")
            } else {
                when (val result = dalroNoClient.getAppointmentAddOns(
                    businessId = locationStandardIdString,
                    appointmentServiceId = appointmentTypeStandardIdString,
                )) {
                    is ApiResult.Success -> {
                        // Mapped with toAddOnServices, which differs from the
                        // toAddOnServicesFromData mapping used for the v4 service response.
                        AppointmentAddOnServicesResponseStatus.Success(result.data.toAddOnServices())
                    }

                    is ApiResult.Error -> {
                        AppointmentAddOnServicesResponseStatus.Failed("Get Appointment add ons failed")
                    }
                }
            }
        } catch (e: Exception) {
            AppointmentAddOnServicesResponseStatus.Failed(e.message)
        }
    }

    /**
     * The client's error code becomes the failure message, while a thrown exception supplies its
     * own message instead.
     */
    override suspend fun getBusinessLocations(studioStandardId: String): LocationsResult {
        return try {
            when (val result = dalroNoClient.getAppointmentLocations(studioStandardId)) {
                is ApiResult.Success -> {
                    val locations = result.data
                    // Caching runs before the result is returned. If storing any location throws,
                    // the catch reports Failed even though the locations were fetched.
                    cacheAppointmentLocations(locations)
                    LocationsResult.Success(locations = locations)
                }
                is ApiResult.Error -> LocationsResult.Failed(errorMessage = result.error.code)
            }
        } catch (e: Exception) {
            LocationsResult.Failed(errorMessage = e.message)
        }
    }
}
