package app.params2

/**
 * Asks to book the client into an enrollment (course) schedule.
 */
data class EnrollmentParams(
    val classScheduleId: String?,
)
