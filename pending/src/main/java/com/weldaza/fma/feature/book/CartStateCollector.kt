/*
 * Turns each booking signal from the view model's cart flow into a matching fragment call.
 * Refresh, retry, dismiss and submit each map to one handler, and a clear signal is ignored. emit
 * only delegates to emitCartState, so either entry point gives the same result.
 */
package com.weldaza.fma.feature.book

import booking.state.BookingSignal
import kotlinx.coroutines.flow.FlowCollector

class CartStateCollector(private val fragment: ClassDetailFragment) : FlowCollector<BookingSignal> {
    override suspend  fun emit(value: BookingSignal) {
        emitCartState(value)
    }

    suspend  fun emitCartState(signal: BookingSignal) {
        // Branches on the signal's runtime type, so each signal causes at most one fragment call.
        when (signal) {
            is BookingSignal.ClearEvent -> {
                // Nothing to do for this event.
            }
            is BookingSignal.RefreshEvent -> {
                fragment.onRefreshRequested()
            }
            is BookingSignal.RetryEvent -> {
                fragment.onRetryRequested()
            }
            is BookingSignal.DismissEvent -> {
                fragment.onDismissRequested()
            }
            is BookingSignal.SubmitEvent -> {
                fragment.onSubmitRequested()
            }
        }
    }
}
