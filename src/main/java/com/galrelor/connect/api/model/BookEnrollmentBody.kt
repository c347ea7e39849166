package com.galrelor.connect.api.model

/**
 * The body of an enrollment booking: the class schedule (course) to enroll in and, optionally, the
 * pricing option or pass that pays for it and the visit dates picked. The app books with only the
 * class schedule id.
 */
data class BookEnrollmentBody(
    val classScheduleId: String,
    val pricingOptionId: String?,
    val clientServiceId: String?,
    val visitDates: List<String>?,
)
