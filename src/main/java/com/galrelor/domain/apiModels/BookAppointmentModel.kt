package com.galrelor.domain.apiModels

import com.galrelor.domain.TimeRange

/** One appointment to book (BookableTimeApi.bookAppointment): service, staff, time and notes. */
data class BookAppointmentModel(
    val sessionTypeId: Int,
    val staffId: Int,
    val time: TimeRange,
    val notes: String?,
)
