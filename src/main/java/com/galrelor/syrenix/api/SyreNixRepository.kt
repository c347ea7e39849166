/*
 * Turns each spot-reservation call into one HTTP request against the environment's base URL. Every
 * public method builds its address with url. It then goes through get, which requires an answer
 * body, or send, which posts a JSON body and allows an empty answer. Both end in execute, which
 * runs the call on the IO dispatcher, turns a failed status into a domain exception and parses the
 * body with the shared Gson. Service models are converted to domain SpotReservation, RoomLayout or
 * SpotStatus values before returning.
 */
package com.galrelor.syrenix.api

import app.syrenix.mapping.toApiReservationType
import app.syrenix.mapping.toDomainException
import app.syrenix.mapping.toRoomLayout
import app.syrenix.mapping.toSpotReservation
import com.galrelor.syrenix.api.model.ApiError
import com.galrelor.syrenix.api.model.ApiException
import com.galrelor.syrenix.api.model.ClassRoom
import com.galrelor.syrenix.api.model.Reservation
import com.galrelor.syrenix.api.model.SpotCount
import com.galrelor.syrenix.domain.ClassInstanceKey
import com.galrelor.syrenix.domain.ClassLocation
import com.galrelor.syrenix.domain.ReservationType
import com.galrelor.syrenix.domain.RoomLayout
import com.galrelor.syrenix.domain.SpotReservation
import com.galrelor.syrenix.domain.SpotStatus
import com.galrelor.syrenix.domain.exception.ReservationNotFoundException
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import syrenix.spot.SpotReservationApi
import java.lang.reflect.Type

/** The Pick-a-Spot repository of the given environment, on the app's HTTP client. */
fun createSyreNixRepository(
    okHttpClient: OkHttpClient,
    environment: SyreNixApi.Environment,
): SpotReservationApi = SyreNixRepository(okHttpClient, environment)

/**
 * [SpotReservationApi] over the Pick-a-Spot REST service. Every call names the class's site (and
 * location or studio when known); an error answer is thrown as the domain exception of its type
 * (ReservationNotFound, SpotNumberIsAlreadyReserved, ...), else as [ApiException.HttpException].
 */
internal class SyreNixRepository(
    private val client: OkHttpClient,
    private val environment: SyreNixApi.Environment,
    private val gson: Gson = Gson(),
) : SpotReservationApi {

    // A missing reservation is not an error here: ReservationNotFoundException becomes null, and
    // every other exception propagates.
    override suspend fun findVisitSpot(visitId: String, classLocation: ClassLocation): SpotReservation? =
        try {
            get<Reservation>(url(classLocation, "visits", visitId, "reservation"), Reservation::class.java)
                .toSpotReservation()
        } catch (e: ReservationNotFoundException) {
            null
        }

    override suspend fun fetchReservation(reservationId: String, classLocation: ClassLocation): SpotReservation =
        get<Reservation>(url(classLocation, "reservations", reservationId), Reservation::class.java).toSpotReservation()

    override suspend fun updateReservation(
        reservationId: String,
        spotId: String,
        classLocation: ClassLocation,
        reservationType: ReservationType?,
    ): SpotReservation? {
        // reservationType is added only when given; otherwise the body carries just spotNumber.
        val body = JsonObject().apply {
            addProperty("spotNumber", spotId)
            reservationType?.let { addProperty("reservationType", it.toApiReservationType().name) }
        }
        // send returns null for a blank answer body, and the ?. passes that on as a null result.
        return send<Reservation>("PUT", url(classLocation, "reservations", reservationId), body, Reservation::class.java)
            ?.toSpotReservation()
    }

    // Classes are looked up one request at a time, in map order, and every key is kept. A class
    // without the client's reservation maps to null, while any other failure aborts the whole
    // lookup.
    override suspend fun reserveSpots(
        clientId: String,
        classes: Map<ClassInstanceKey, ClassLocation>,
    ): Map<ClassInstanceKey, SpotReservation?> =
        classes.mapValues { (key, location) ->
            try {
                val reservation = get<Reservation>(
                    url(location, "classes", key.value, "reservations", "clients", clientId),
                    Reservation::class.java,
                )
                reservation.toSpotReservation()
            } catch (e: ReservationNotFoundException) {
                null
            }
        }

    override suspend fun assignVisit(
        reservationId: String,
        visitId: String,
        classLocation: ClassLocation,
    ): SpotReservation {
        val body = JsonObject().apply { addProperty("visitId", visitId) }
        // The !! turns a blank answer body into a NullPointerException, because this call must
        // return a reservation.
        return send<Reservation>("POST", url(classLocation, "reservations", reservationId, "visit"), body, Reservation::class.java)!!
            .toSpotReservation()
    }

    override suspend fun reserveSpot(
        spotId: String?,
        classInstanceId: String?,
        classLocation: ClassLocation,
        clientId: String,
        reservationType: ReservationType,
    ): SpotReservation {
        val body = JsonObject().apply {
            addProperty("spotNumber", spotId)
            addProperty("classId", classInstanceId)
            addProperty("clientId", clientId)
            // The domain type is mapped to the service enum and sent by its constant name.
            addProperty("reservationType", reservationType.toApiReservationType().name)
        }
        return send<Reservation>("POST", url(classLocation, "reservations"), body, Reservation::class.java)!!
            .toSpotReservation()
    }

    override suspend fun fetchRoomLayout(classInstanceId: String, classLocation: ClassLocation): RoomLayout {
        // One request returns the layout together with its reservations and icons, and
        // toRoomLayout combines all three.
        val room = get<ClassRoom>(url(classLocation, "classes", classInstanceId, "room"), ClassRoom::class.java)
        return room.roomLayout.toRoomLayout(room.reservations, room.icons)
    }

    override suspend fun fetchSpotStatus(classInstanceId: String, classLocation: ClassLocation): SpotStatus {
        val count = get<SpotCount>(url(classLocation, "classes", classInstanceId, "spots"), SpotCount::class.java)
        // Only the two counts are copied; availableSpots is derived from them, so 20 total and 14
        // reserved give 6.
        return SpotStatus(count.totalSpots, count.reservedSpots)
    }

    // The path is the base URL, then sites and the site id, then each segment in order.
    // addPathSegment encodes each value, so an id containing a slash stays one segment. For
    // example, site S1, segments classes, C9, spots and studio T2 give
    // .../sites/S1/classes/C9/spots?studioId=T2.
    private fun url(location: ClassLocation, vararg segments: String): HttpUrl =
        environment.baseUrl.toHttpUrl().newBuilder()
            .addPathSegment("sites").addPathSegment(location.siteId.value)
            .apply { segments.forEach { addPathSegment(it) } }
            .apply {
                // Location and studio are optional query parameters, added only when the
                // ClassLocation has them.
                location.locationId?.let { addQueryParameter("locationId", it.value) }
                location.studioId?.let { addQueryParameter("studioId", it.value) }
            }
            .build()

    // Every GET here expects a body, so a blank answer fails with a NullPointerException instead
    // of returning null.
    private suspend fun <T> get(url: HttpUrl, type: Type): T =
        execute<T>(Request.Builder().url(url).get().build(), type)!!

    private suspend fun <T> send(method: String, url: HttpUrl, body: JsonObject, type: Type): T? =
        execute(Request.Builder().url(url).method(method, gson.toJson(body).toRequestBody(JSON)).build(), type)

    // The blocking call runs on Dispatchers.IO, and use closes the response on every path,
    // including the throw.
    private suspend fun <T> execute(request: Request, type: Type): T? = withContext(Dispatchers.IO) {
        client.newCall(request).execute().use { response ->
            val text = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                val error = runCatching { gson.fromJson(text, ApiError::class.java) }.getOrNull()
                throw ApiException.HttpException(response.code, error ?: ApiError(null, response.message))
                    .toDomainException()
            }
            // A blank success body yields null; get rejects that and send passes it on.
            if (text.isBlank()) null else gson.fromJson<T>(text, type)
        }
    }

    private companion object {
        val JSON = "application/json; charset=utf-8".toMediaType()
    }
}
