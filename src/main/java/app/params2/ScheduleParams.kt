package app.params2

/**
 * Asks for the schedule of the enrollment (course) that a class belongs to.
 */
data class ScheduleParams(
    val classId: String?,
)
