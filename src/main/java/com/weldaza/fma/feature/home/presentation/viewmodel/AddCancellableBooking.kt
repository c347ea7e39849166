package com.weldaza.fma.feature.home.presentation.viewmodel

import booking.state.BookingId
import booking.state.CancellableBooking
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.feature.home.presentation.NextVisitState
import com.lorrenor.dalrono.data.enums.CancellabilityStatus

/**
 * Adds a booking of the next visit for [state]. Its cancellability comes from the first
 * [NextVisitViewModel] module, or is [CancellabilityStatus.NOT_CANCELLABLE] when there is none.
 */
suspend fun MutableList<CancellableBooking>.addCancellableBooking(
    nextVisitState: NextVisitState,
    model: HomeViewModel,
    state: UserIdentityState
) = add(
    element = CancellableBooking(
        user = state,
        bookingId = BookingId.ConnectBookingId(nextVisitState.visitId),
        cancellabilityStatus = model.modulesLiveData.value?.filterIsInstance<NextVisitViewModel>()?.firstOrNull()?.fetchVisitCancellationState(
            nextVisitState.visitId
        ) ?: CancellabilityStatus.NOT_CANCELLABLE
    )
)
