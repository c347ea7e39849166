/*
 * Holds fixed display options for appointment details, plus an expanded flag backed by Compose
 * state so that composables reading it recompose when it changes.
 */
package com.weldaza.fma.feature.book

import androidx.compose.runtime.mutableStateOf

class AppointmentDetailsState(
    val type: BookingState? = null,
    val hideAddToCalendar: Boolean = false,
    val showInviteAFriend: Boolean = false,
    val isAppointmentReservation: Boolean = false,
    val showDuration: Boolean = true,
    val showStaffName: Boolean = true
) {
    private val expandedState = mutableStateOf(false)

    /**
     * The setter is private and only expand() calls it, so the flag can only go from false to
     * true.
     */
    var expanded: Boolean
        private set(value) {
            expandedState.value = value
        }
        get() = expandedState.value

    fun expand() {
        expanded = true
    }
}
