/*
 * Turns a layout's SPOT cells into domain spots grouped by section key, attaching each spot's
 * coordinate, matching reservation and icon. It also derives each spot's status from the
 * reservation and the spot's availability.
 */
package app.syrenix.mapping

import com.galrelor.syrenix.api.model.Reservation
import com.galrelor.syrenix.api.model.RoomLayoutGridCell
import com.galrelor.syrenix.api.model.RoomLayoutGridCellContent
import com.galrelor.syrenix.api.model.Spot
import com.galrelor.syrenix.domain.Coordinate
import com.galrelor.syrenix.domain.DomainIcon
import com.galrelor.syrenix.domain.DomainSpot
import com.galrelor.syrenix.domain.SectionKey
import com.galrelor.syrenix.domain.SpotId

fun List<RoomLayoutGridCell>.groupSpotsBySection(
    icons: List<DomainIcon>,
    reservations: List<Reservation>,
): Map<SectionKey, List<DomainSpot>> {
    // Cells are grouped by raw group name first, with a missing name falling back to the default
    // key's text, and the keys are wrapped as SectionKey at the end.
    return filter { cell -> cell.cellContent == RoomLayoutGridCellContent.SPOT }
        .groupBy { cell -> cell.spot?.groupName ?: defaultSectionKey.value }
        .mapValues { (_, cellsWithGroup) ->
            cellsWithGroup.map { cell ->
                val spot = cell.spot
                    ?: error("cellContent was :${cell.cellContent} but no spot provided")
                // The reservation is the first one whose reserved spot number equals this spot's,
                // and the icon is the one matching the cell's icon id; either can be null.
                spot.toSpot(
                    coordinate = cell.toCoordinate(),
                    reservation = reservations.find { reservation -> reservation.reservedSpot.spotNumber == spot.spotNumber },
                    icon = icons.find { it.id == cell.iconId },
                )
            }
        }.mapKeys { (sectionKey, _) -> SectionKey(sectionKey) }
}

fun Spot.toSpot(
    coordinate: Coordinate,
    reservation: Reservation?,
    icon: DomainIcon?,
): DomainSpot =
    DomainSpot(
        id = SpotId(spotNumber.toString()),
        label = spotNumber,
        name = name,
        status = toSpotStatus(reservation),
        coordinate = coordinate,
        icon = icon,
    )

fun Spot.toSpotStatus(
    reservation: Reservation?,
): DomainSpot.SpotStatus = when {
    // The checks run in order, so a matching reservation wins over the availability flag.
    reservation != null -> DomainSpot.SpotStatus.ReservedStatus.ReservedByOther(reservation.toSpotReservation())
    !available -> DomainSpot.SpotStatus.ReservedStatus.ReservedByMe
    else -> DomainSpot.SpotStatus.AvailableStatus
}
