/*
 * Pairs a nullable location standard id with a list of service id strings.
 */
package app.params

data class GetAppointmentEligiblePassesParam(
    val locationStandardId: String?,
    val listOfServices: List<String>
)
