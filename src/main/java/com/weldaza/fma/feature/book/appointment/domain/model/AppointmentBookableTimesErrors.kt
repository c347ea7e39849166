/*
 * Bookable-times error kinds, each paired with a phrase in stringToMatch.
 */
package com.weldaza.fma.feature.book.appointment.domain.model

enum class AppointmentBookableTimesErrors(val stringToMatch: String) {
    ONLY_FOR_MEMBERS("only for members"),
    HOLIDAY("holiday is scheduled")
}
