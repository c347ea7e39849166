/*
 * Carries an optional facility ID, an ID string and two flags, each with a default.
 */
package app.appointment

class AvailabilityRequest(
    val facilityExternalId: Long? = null,
    val appointmentExternalIds: String? = null,
    val includeMetrics : Boolean = false,
    val forceRefresh: Boolean = false
)
