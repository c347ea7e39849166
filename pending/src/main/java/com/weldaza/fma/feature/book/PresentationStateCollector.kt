/*
 * Maps each navigation signal from the booking view model to a fragment action. Checkout and
 * contract details receive the signal's region, and back goes to onNavigateBack. Dismiss opens the
 * profile editor through the fragment's launcher, and NavigateToPAS hands its action to
 * handleSyreNix. emit only delegates to emitPresentationState.
 */
package com.weldaza.fma.feature.book

import android.content.Intent
import booking.state.BookingNavigation
import com.weldaza.fma.feature.profile.EditProfileActivity
import kotlinx.coroutines.flow.FlowCollector

class PresentationStateCollector(private val fragment: ClassDetailFragment) :
    FlowCollector<BookingNavigation> {
    override suspend fun emit(value: BookingNavigation) {
        emitPresentationState(value)
    }

    suspend fun emitPresentationState(navigation: BookingNavigation) {
        when (navigation) {
            is BookingNavigation.NavigateToPAS -> {
                // A null action skips both steps; otherwise the booking state is reset on the view
                // model before the fragment handles the action.
                navigation.action?.let {
                    ClassDetailFragment.getViewModelOf(fragment).resetBookingState2()
                    fragment.handleSyreNix(it)
                }
            }
            is BookingNavigation.NavigateBack -> fragment.onNavigateBack()
            is BookingNavigation.NavigateDismiss -> {
                // requireActivity throws if the fragment is detached, so this branch needs an
                // attached fragment; the result comes back through editProfileLauncher.
                fragment.editProfileLauncher.launch(
                    Intent(
                        fragment.requireActivity(),
                        EditProfileActivity::class.java
                    )
                )
            }
            is BookingNavigation.NavigateToCheckout -> {
                fragment.navigateToCheckout(navigation.region)
            }
            is BookingNavigation.NavigateToContractDetails -> {
                fragment.navigateToContractDetails(navigation.region)
            }
        }

    }

}
