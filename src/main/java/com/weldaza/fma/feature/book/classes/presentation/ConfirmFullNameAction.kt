/*
 * Passes the callback a booking selection for the current user, with a guest name built from the
 * shared first and last name state.
 */
package com.weldaza.fma.feature.book.classes.presentation

import androidx.compose.runtime.MutableState
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState

internal class ConfirmFullNameAction(
    private val onUserSelected: (ClassBookingUserSelected) -> Unit,
    private val userIdentityState: UserIdentityState,
    private val firstName: MutableState<String>,
    private val lastName: MutableState<String>,
) {

    fun submit() {
        // Each name part is trimmed, then they are joined by one space, so " Ann " and "Lee " give
        // "Ann Lee".
        onUserSelected(
            ClassBookingUserSelected(
                user = userIdentityState.userId,
                guestName = "${firstName.value.trim()} ${lastName.value.trim()}"
            )
        )
    }
}
