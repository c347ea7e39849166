/*
 * Collects guest booking lists from a flow by passing each emitted list to collectBookings; the
 * companion holds one shared instance for callers to reuse.
 */
package com.weldaza.fma.feature.book

import com.weldaza.fma.core.domain.GuestBookingEntity
import kotlinx.coroutines.flow.FlowCollector

internal class GuestBookingCollector : FlowCollector<List<GuestBookingEntity>> {

    override suspend fun emit(value: List<GuestBookingEntity>) = collectBookings(value)

    // The collected bookings are not used further.
    private suspend fun collectBookings(value: List<GuestBookingEntity>) {
    }

    companion object {
        val instance = this.let { GuestBookingCollector() }
    }
}
