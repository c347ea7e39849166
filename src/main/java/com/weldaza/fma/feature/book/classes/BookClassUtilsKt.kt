/*
 * Helpers for the booking class list: they detect a booked or waitlisted class, pad a date-keyed
 * map with empty days, and check that a class is neither past nor finished.
 */
package com.weldaza.fma.feature.book.classes

import com.weldaza.fma.core.domain.BookabilityState
import com.weldaza.fma.core.domain.ClassEntity
import java.time.LocalDate

/**
 * A null list counts as having no active class.
 */
fun List<ClassEntity>?.containsActiveClass(): Boolean {
    return this?.any {
        it.bookabilityState is BookabilityState.Booked || it.bookabilityState is BookabilityState.Waitlisted
    } ?: false
}

// The start date is always filled, even when it lies after the end date.
fun <T : Any> MutableMap<LocalDate, List<T>>.fillDateRange(startDate: LocalDate, endDate: LocalDate) {
    var fillDate = startDate
    do {
        if (!this.containsKey(fillDate)) {
            this[fillDate] = emptyList<T>()
        }
        fillDate = fillDate.plusDays(1)
    } while (fillDate <= endDate)
}

fun ClassEntity.isAvailable(): Boolean {
    return !this.isPast && !this.isFinished
}
