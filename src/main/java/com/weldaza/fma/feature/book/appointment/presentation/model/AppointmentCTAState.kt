/*
 * Three fixed values for the appointment CTA, with no logic attached.
 */
package com.weldaza.fma.feature.book.appointment.presentation.model

enum class AppointmentCTAState {
    CONTINUE,
    REQUEST_TO_BOOK,
    CONFIRM_BOOKING
}
