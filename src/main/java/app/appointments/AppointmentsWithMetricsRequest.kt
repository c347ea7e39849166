/*
 * Holds the filters for an appointments query and turns them into string query parameters. Any
 * entry whose value is empty is dropped, so blank defaults such as the ID list or dates never
 * reach the request.
 */
package app.appointments

data class AppointmentsWithMetricsRequest(
    val facilityExternalId: Long,
    val facilityLocationExternalId: Long,
    val appointmentExternalIds: String = "",
    val startDate: String = "",
    val endDate: String = "",
    val usingProfileExternalId: Boolean = true,
    val includeMetrics: Boolean = false,
    val pageSize: Int = 30,
) {
    /**
     * The page is passed per call, with 1 as the default. Only the three String fields can ever be
     * filtered out, because numbers and booleans always render as non-empty text (pageSize 30
     * becomes "30").
     */
    fun toQueryParams(pageIndex: Int = 1): Map<String, String> =
        mapOf(
                "facilityExternalId" to
                    facilityExternalId.toString(),
                "facilityLocationExternalId" to
                    facilityLocationExternalId.toString(),
                "appointmentExternalIds" to
                    appointmentExternalIds,
                "StartDate" to startDate,
                "endDate" to endDate,
                "usingProfileExternalId" to
                    usingProfileExternalId.toString(),
                "includeMetrics" to
                    includeMetrics.toString(),
                "pageSize" to pageSize.toString(),
                "pageIndex" to pageIndex.toString(),
            )
            .filter { it.value.isNotEmpty() }
            .mapValues { it.value }

    companion object
}
