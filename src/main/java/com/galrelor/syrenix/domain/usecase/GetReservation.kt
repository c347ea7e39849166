package com.galrelor.syrenix.domain.usecase

import com.galrelor.syrenix.domain.ClassInstanceKey
import com.galrelor.syrenix.domain.ClassLocation
import com.galrelor.syrenix.domain.SpotReservation
import com.galrelor.syrenix.domain.formatClientId
import syrenix.spot.SpotReservationApi

/** The client's spot reservations in the given classes; classes where the client has none are left out. */
class GetReservation(private val spotReservationApi: SpotReservationApi) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun <K : ClassInstanceKey> invoke(
        clientId: String,
        classes: Map<K, ClassLocation>,
    ): Map<K, SpotReservation> =
        spotReservationApi.reserveSpots(formatClientId(clientId), HashMap<ClassInstanceKey, ClassLocation>(classes))
            .filterValues { it != null } as Map<K, SpotReservation>
}
