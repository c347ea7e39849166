package app.home.mapping

import com.weldaza.fma.feature.home.presentation.SpotStatus
import com.galrelor.syrenix.domain.SpotReservation

/**
 * A null reservation maps to Unassigned; any status other than CONFIRMED gives isConfirmed =
 * false.
 */
fun SpotReservation?.toSpotSelection(): SpotStatus =
  this?.let { spotReservation ->
    SpotStatus.ReservedSpot(
      row = spotReservation.row,
      spot = spotReservation.spot,
      label = spotReservation.label,
      isConfirmed = spotReservation.status == SpotReservation.Status.CONFIRMED
    )
  } ?: SpotStatus.Unassigned
