/*
 * Sends the callback the current user's id plus a guest name from the shared name fields when a
 * keyboard action fires.
 */
package com.weldaza.fma.feature.book.classes.presentation

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState

internal class SubmitFullNameAction(
    private val onUserSelected: (ClassBookingUserSelected) -> Unit,
    private val userIdentityState: UserIdentityState,
    private val firstName: MutableState<String>,
    private val lastName: MutableState<String>,
) {

    fun submit(keyboardActionScope: KeyboardActionScope) {
        // Built exactly as in ConfirmFullNameAction.submit, so both entry points send the same
        // name for the same fields.
        onUserSelected(
            ClassBookingUserSelected(
                user = userIdentityState.userId,
                guestName = "${firstName.value.trim()} ${lastName.value.trim()}"
            )
        )
    }
}
