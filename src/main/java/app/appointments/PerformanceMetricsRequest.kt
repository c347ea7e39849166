/*
 * Turns the facility, location and profile flag into query parameters. Every value comes from a
 * Long or Boolean, so the empty-value filter never removes any of the three entries.
 */
package app.appointments

data class PerformanceMetricsRequest(
    val facilityExternalId: Long,
    val facilityExternalLocationId: Long,
    val usingProfileExternalId: Boolean,
) {
    fun toQueryParams(): Map<String, String> =
        mapOf(
                "facilityExternalId" to
                    facilityExternalId.toString(),
                "facilityLocationExternalId" to
                    facilityExternalLocationId.toString(),
                "usingProfileExternalId" to
                    usingProfileExternalId.toString(),
            )
            .filter { it.value.isNotEmpty() }
            .mapValues { it.value }

    companion object
}
