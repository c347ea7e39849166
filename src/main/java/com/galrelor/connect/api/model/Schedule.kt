package com.galrelor.connect.api.model

/** One schedule (a run of dates) of an enrollment; dates are ISO local date-times. */
data class Schedule(
    val description: String?,
    val startDate: String?,
    val endDate: String?,
    val isActive: Boolean,
    val classInstanceId: String? = null,
)
