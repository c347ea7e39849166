/*
 * Emits the repository's class instances once, as the list of guest bookings.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.GuestBookingEntity
import com.weldaza.fma.core.domain.FlowUseCase
import app.datasource.ClassInstanceRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetAllGuestBookings(
    private val guestBookingsRepository: ClassInstanceRepository,
) : FlowUseCase<Unit, List<GuestBookingEntity>> {

    override fun invoke(param: Unit?): Flow<List<GuestBookingEntity>> = flow {
        try {
            emit(guestBookingsRepository.getAllClassInstances())
        } catch (e: Exception) {
            emit(emptyList())
        }
    }
}
