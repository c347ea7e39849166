/*
 * Holds the total visit count and the first visit date, plus monthly and weekly counts that may be
 * null.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import java.time.LocalDate

data class MilestoneVisitResponse(
    val totalVisitCount: Int,
    val firstVisitDate: LocalDate?,
    val visitCountThisMonth: Int?,
    val visitCountThisWeek: Int?
)
