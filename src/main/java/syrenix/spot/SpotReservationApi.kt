package syrenix.spot

import com.galrelor.syrenix.domain.ClassInstanceKey
import com.galrelor.syrenix.domain.ClassLocation
import com.galrelor.syrenix.domain.ReservationType
import com.galrelor.syrenix.domain.RoomLayout
import com.galrelor.syrenix.domain.SpotReservation
import com.galrelor.syrenix.domain.SpotStatus

/**
 * The [SpotReservationApi] defines the functions available to the Pick-a-Spot client
 * for managing spot reservations.
 */
interface SpotReservationApi {

    /**
     * Fetch client's spot reservation for the corresponding visit.
     *
     * @param visitId
     *      Unique ID of the visit.
     *
     * @param classLocation
     */
    suspend fun findVisitSpot(
        visitId: String,
        classLocation: ClassLocation,
    ): SpotReservation?

    /**
     * Fetch client's spot reservation, provided the ID of the reservation.
     *
     * @param reservationId
     *      Unique ID of the spot reservation.
     *
     * @param classLocation
     */
    suspend fun fetchReservation(
        reservationId: String,
        classLocation: ClassLocation,
    ): SpotReservation

    /**
     * Change attributes of an existing spot reservation.
     *
     * @param reservationId Unique ID of the reservation.
     *
     * @param spotId Unique ID of the desired spot in the class instance.
     *
     * @param classLocation see [ClassLocation]
     *
     * @param reservationType (optional) the new [ReservationType] of the reservation.
     *
     */
    suspend fun updateReservation(
        reservationId: String,
        spotId: String,
        classLocation: ClassLocation,
        reservationType: ReservationType?,
    ): SpotReservation?

    /**
     * Reserve multiple spots for multiple class instances.
     *
     * @param classes A map of [ClassLocation] mapped by [ClassInstanceKey] to be reserved for the given [clientId].
     *
     * @return A map of [SpotReservation] (client's spot reservation) mapped by [ClassInstanceKey].
     */
    suspend fun reserveSpots(
        clientId: String,
        classes: Map<ClassInstanceKey, ClassLocation>
    ): Map<ClassInstanceKey, SpotReservation?>

    /**
     * Assigns the visit to an existing reservation.
     *
     * @param classLocation
     */
    suspend fun assignVisit(
        reservationId: String,
        visitId: String,
        classLocation: ClassLocation,
    ): SpotReservation

    /**
     * Reserve a spot for a client in a class instance.
     *
     *
     * @param spotId
     *      Unique ID of the spot in the class instance.
     *
     * @param classInstanceId
     *      Unique ID of the Pick-a-Spot class instance.
     *
     * @param classLocation see [ClassLocation]
     *
     * @param clientId
     *      Unique ID of the client.
     *
     * @param reservationType
     *      Value for the [ReservationType] of this reservation, [ReservationType.MEMBER] by default.
     *
     * @return A [SpotReservation] that contains the client's spot reservation in
     * the indicated class instance.
     */
    suspend fun reserveSpot(
        spotId: String?,
        classInstanceId: String?,
        classLocation: ClassLocation,
        clientId: String,
        reservationType: ReservationType = ReservationType.MEMBER,
    ): SpotReservation

    /**
     * Fetch the layout of a specific class instance.
     *
     * @param classInstanceId ID of the class instance.
     *
     * @param classLocation see [ClassLocation]
     *
     * @return A [RoomLayout] object.
     */
    suspend fun fetchRoomLayout(
        classInstanceId: String,
        classLocation: ClassLocation,
    ): RoomLayout


    /**
     * Fetch the spot status of a specific class instance.
     *
     * @param classInstanceId ID of the class instance.
     *
     * @param classLocation see [ClassLocation]
     *
     * @return A [SpotStatus] object.
     */
    suspend fun fetchSpotStatus(
        classInstanceId: String,
        classLocation: ClassLocation,
    ): SpotStatus
}
