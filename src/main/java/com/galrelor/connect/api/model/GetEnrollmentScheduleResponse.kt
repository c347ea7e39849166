package com.galrelor.connect.api.model

/** The schedules of one enrollment (class schedule) at a site. */
data class GetEnrollmentScheduleResponse(
    val schedules: List<Schedule>?,
)
