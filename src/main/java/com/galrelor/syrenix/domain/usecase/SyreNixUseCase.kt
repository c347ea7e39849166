package com.galrelor.syrenix.domain.usecase

import com.galrelor.syrenix.domain.ClassLocation
import com.galrelor.syrenix.domain.SyreNixStatus
import com.galrelor.syrenix.domain.exception.ClassNotFoundException
import syrenix.spot.SpotReservationApi

/** Tells whether a class instance can be booked with a spot: it can when the service has its room layout. */
class SyreNixUseCase(private val spotReservationApi: SpotReservationApi) {
    suspend operator fun invoke(classInstanceId: String, classLocation: ClassLocation): SyreNixStatus =
        try {
            SyreNixStatus.Available(spotReservationApi.fetchRoomLayout(classInstanceId, classLocation))
        } catch (e: ClassNotFoundException) {
            SyreNixStatus.Unavailable
        }
}
