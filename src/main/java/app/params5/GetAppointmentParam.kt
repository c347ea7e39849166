package app.params5

/**
 * Param data class that is used to query for the
 * appointment based on siteId and visitId
 */
data class GetAppointmentParam(
    val siteId: String?,
    val visitId: Long
)
