package com.weldaza.fma.feature.milestones.presentation

import android.content.ComponentCallbacks
import booking.BookingRepository

internal class MilestonesInjectBookingRepository(
    private val thisInject: ComponentCallbacks,
    private val qualifier: nu.a_2?,
    private val parameters: Function0<*>?,
) : () -> BookingRepository {
    /**
     * Resolves again on every invoke; qualifier and parameters pass through unchanged and may be
     * null.
     */
    override fun invoke(): BookingRepository =
        bu.a_2.a(thisInject).g(BookingRepository::class, qualifier, parameters)
}
