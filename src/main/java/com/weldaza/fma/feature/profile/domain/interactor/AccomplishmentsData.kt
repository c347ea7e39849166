/*
 * Holds a visit count, the date of the first visit (null when not set) and a classes-only flag.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import java.time.LocalDate

data class AccomplishmentsData(
    val visitCount: Int,
    val firstVisitDate: LocalDate?,
    val isClassesOnly: Boolean,
)
