package com.weldaza.fma.core.domain

/**
 * A value object that holds information about the waitlist's availability.
 */
sealed class WaitlistState {

    /**
     * No waitlist data has been loaded yet.
     */
    object Idle : WaitlistState()

    /**
     * Loading waitlist data.
     */
    object Loading : WaitlistState()

    /**
     * Waitlist data successfully loaded; however, no data entries exist.
     */
    object Empty : WaitlistState()

    /**
     * Waitlist data successfully loaded with an existing entry present.
     *
     * @param waitlistId the waitlist's unique identifier.
     * @param waitlistPosition the position in the waitlist.
     */
    data class WaitlistEntry(val waitlistId: Long, val waitlistPosition: Int) : WaitlistState()
}
