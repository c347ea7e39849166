/*
 * Collects all guest bookings in the view model's scope for an authenticated user when the
 * BOBOAG_V1 development flag is enabled, and sends them to the shared GuestBookingCollector.
 */
package com.weldaza.fma.feature.book

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.profile.domain.interactor.GetAllGuestBookings
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import kotlinx.coroutines.launch

class GuestBookingsViewModel(
    private val getAllGuestBookings: GetAllGuestBookings,
    private val getUserLoginStatus: GetUserLoginStatus
) : ViewModel() {

    fun fetchGuestBookings() {
        if (!getUserLoginStatus.isAuthenticated() || !DevelopmentFlags.BOBOAG_V1.isEnabled()) return
        // Each call that passes the check starts a new collection, which lasts until the flow
        // completes or viewModelScope is cancelled.
        viewModelScope.launch {
            getAllGuestBookings().collect(GuestBookingCollector.instance)
        }
    }
}
