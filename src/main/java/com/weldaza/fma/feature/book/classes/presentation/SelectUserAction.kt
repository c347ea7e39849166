/*
 * Routes a class-booking user pick: a guest only turns on the dialog flag, while anyone else goes
 * straight to the callback with just their id.
 */
package com.weldaza.fma.feature.book.classes.presentation

import androidx.compose.runtime.MutableState
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState

internal class SelectUserAction(
    private val userIdentityState: UserIdentityState,
    private val onUserSelected: (ClassBookingUserSelected) -> Unit,
    private val guestDialogVisible: MutableState<Boolean>,
) {

    fun selectUser() {
        when (userIdentityState.isGuest) {
            // A guest is asked for a name before the selection is passed on.
            true -> guestDialogVisible.value = true
            else -> {
                // Clears the dialog flag so it never stays shown for a non-guest.
                guestDialogVisible.value = false
                onUserSelected(ClassBookingUserSelected(userIdentityState.userId))
            }
        }
    }
}
