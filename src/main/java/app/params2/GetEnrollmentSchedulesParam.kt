package app.params2

/**
 * Parameters for getting enrollment schedules
 * @property programIds Optional program IDs
 */
data class GetEnrollmentSchedulesParam(
    val programIds: String? = null,
)
