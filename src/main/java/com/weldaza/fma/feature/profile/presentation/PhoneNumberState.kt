package com.weldaza.fma.feature.profile.presentation

/**
 * Represents the various states of a phone number for display and handling purposes.
 *
 * This sealed class is used to model the different possible states of a phone number within the profile feature.
 * Depending on the current state of the phone number, different actions can be taken, so this sealed class allows
 * for exhaustive `when` statements to handle each state appropriately.
 *
 * States:
 * - [PhoneNumberAvailable]: Indicates that a phone number is available and provides both the raw and formatted versions.
 * - [PhoneNumberUnavailable]: Indicates that there is no phone number available.
 */
sealed class PhoneNumberState {

    /**
     * Represents the state where a phone number is available.
     *
     * @param rawPhoneNumber The raw, unformatted phone number string.
     * @param displayPhoneNumber The phone number string formatted for display.
     */
    data class PhoneNumberAvailable(
        val rawPhoneNumber: String,
        val displayPhoneNumber: String
    ) : PhoneNumberState()

    /**
     * Represents the state where no phone number is available.
     */
    object PhoneNumberUnavailable : PhoneNumberState()
}
