package com.weldaza.fma.core.domain

/**
 * A value object that describes the waitlist state of a class.
 */
sealed class WaitlistStatus{
    /**
     * States the item is not waitlisted and doesn't allow waitlisting.
     */
    object NotWaitlisted : WaitlistStatus()

    /**
     * States the item can be waitlisted but is unavailable.
     */
    object Unavailable : WaitlistStatus()

    /**
     * States waitlisting has been closed for this item.
     */
    object Closed : WaitlistStatus()

    /**
     * States the item is waitlisted.
     *
     * @param waitlistId values that indicates the offering was already waitlisted.
     * @param waitlistPosition the position in the waitlist as of the time of the request.
     */
    data class Waitlisted(val waitlistId: Long, val waitlistPosition: Int) : WaitlistStatus()
}
