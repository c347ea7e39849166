/*
 * Turns an optional spot reservation into the spot status shown on visit cards.
 */
package app.home.mapping

import com.weldaza.fma.feature.home.presentation.SpotStatus
import com.galrelor.syrenix.domain.SpotReservation

/**
 * A null reservation gives Unassigned. Otherwise the spot name is used, falling back to the spot
 * id's value. The label becomes iconUrl, and only CONFIRMED status sets isConfirmed.
 */
fun SpotReservation?.toSpotSelection(): SpotStatus =
  this?.let { spotReservation ->
    SpotStatus.Reserved(
      spotNumber = spotReservation.spotName ?: spotReservation.spotId.value,
      groupName = null,
      iconUrl = spotReservation.spotLabel,
      isConfirmed = spotReservation.status == SpotReservation.Status.CONFIRMED
    )
  } ?: SpotStatus.Unassigned
