package com.galrelor.domain

import java.util.Date

/**
 * One scheduled run of an enrollment (course or workshop): its description, the dates it runs
 * between and whether it is still active.
 */
data class EnrollmentSchedule(
    val description: String,
    val startDate: Date?,
    val endDate: Date?,
    val isActive: Boolean,
    val classInstanceId: String? = null,
)

/** How many of the schedules are active. */
val List<EnrollmentSchedule>.activeCount: Int
    get() = count { it.isActive }
