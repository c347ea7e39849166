/*
 * Reports profile-creation outcomes: idle, allowed with its check result, an error with its cause,
 * unchanged, or a string-resource message.
 */
package app.appointment.view

import androidx.annotation.StringRes
import app.profile.AllowCreateSubscriberClientProfileResult

sealed class ProfileCreationState {
    object ProfileCreationIdle : ProfileCreationState()
    /**
     * These are plain classes, not data classes, so two instances with equal fields still compare
     * unequal.
     */
    class ProfileCreationAllowed(
        val canCreateProfile: AllowCreateSubscriberClientProfileResult
    ) : ProfileCreationState()

    class ProfileCreationError(val exception: Throwable) : ProfileCreationState()
    class ProfileCreationUnchanged(val areAllTheSame: Boolean) : ProfileCreationState()
    class ProfileCreationMessage(@StringRes val messageRes: Int) : ProfileCreationState()
}
