/*
 * Converts an API reservation into a spot reservation, building the spot id from the spot number
 * as the spot mapper does, so the two ids match.
 */
package app.syrenix.mapping

import com.galrelor.syrenix.api.model.Reservation
import com.galrelor.syrenix.domain.ClassId
import com.galrelor.syrenix.domain.GroupId
import com.galrelor.syrenix.domain.ReservationId
import com.galrelor.syrenix.domain.SpotId
import com.galrelor.syrenix.domain.SpotReservation
import java.time.Instant

/**
 * A malformed expiration date makes Instant.parse throw; a null date or class id stays null.
 */
fun Reservation.toSpotReservation(): SpotReservation =
    SpotReservation(
        id = ReservationId(id),
        spotId = SpotId(reservedSpot.spotNumber.toString()),
        sectionKey = GroupId(groupId),
        classId = classId?.let { ClassId(it) },
        status =
            if (confirmed) {
                SpotReservation.Status.CONFIRMED
            } else {
                SpotReservation.Status.RESERVED
            },
        spotName = reservedSpot.name,
        spotLabel = reservedSpot.displayVersion,
        expirationDate = expirationDate?.let { Instant.parse(it) },
        reservationType = reservationType.toDomainReservationType(),
    )
