package com.weldaza.fma.feature.book.presentation.viewmodel

import booking.state.BookingStep

// Picks the step state that matches the current step type, or the empty step when it is missing.
internal fun selectBookingStep(
): suspend (BookingStep.BookingOptions?, BookingStep.SelectUser?, BookingStep.SelectPassPricingOption?, Class<out BookingStep>) -> BookingStep = { bookingOptions, selectUser, selectPassPricingOption, currentStep ->
    when (currentStep) {
            // Only the current step type picks the result. If that step's state is null, the
            // result is EmptyStep, never another step's state.
            BookingStep.BookingOptions::class.java -> bookingOptions ?: BookingStep.EmptyStep
            BookingStep.SelectUser::class.java -> selectUser ?: BookingStep.EmptyStep
            BookingStep.SelectPassPricingOption::class.java -> selectPassPricingOption ?: BookingStep.EmptyStep
            else -> BookingStep.EmptyStep
        }
}
