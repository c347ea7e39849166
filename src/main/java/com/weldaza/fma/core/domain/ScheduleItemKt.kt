/*
 * Adds two derived properties to BookabilityState. Java callers reach them as static methods on
 * ScheduleItemKt. remainingSpaces reads the count from each listed subtype and yields 0 for any
 * other state.
 */
@file:JvmName("ScheduleItemKt")

package com.weldaza.fma.core.domain

import com.weldaza.fma.core.domain.BookabilityState.*

val BookabilityState.remainingSpaces: Int
    get() = when (this) {
        is NotBookable -> remainingSpaces
        is Full -> remainingSpaces
        is BookedAtThisTime -> remainingSpaces
        is OverlappingWaitlist -> remainingSpaces
        is OutsideWindow -> remainingSpaces
        is PrereqUnmet -> remainingSpaces
        is Bookable -> remainingSpaces
        is Booked -> remainingSpaces
        is Waitlisted -> remainingSpaces
        is PossibleCrossRegionalBookable -> remainingSpaces
        is BookablePaymentRequired -> remainingSpaces
        else -> 0
    }

/**
 * Since && binds tighter than ||, the visitId test applies only to Booked: Booked with visitId 0
 * gives true, Booked with visitId 42 gives false, and Bookable gives true.
 */
val BookabilityState.isNoVisit: Boolean
    get() = this is Bookable || this is BookablePaymentRequired || this is PossibleCrossRegionalBookable || this is Booked && this.visitId == 0L
