package data.sync

import app.appointments.AppointmentsWithMetricsRequest
import app.appointments.PerformanceMetricsRequest
import app.datasource.FetchPolicy
import app.metrics.AppointmentMetrics
import app.metrics.PerformanceMetricsDetails

/**
 * Source of appointment metrics for a client.
 */
interface SyncService {
    /**
     * The fetch policy decides which source the items may be read from.
     */
    suspend fun fetchItems(clientId:String, requestParams: AppointmentsWithMetricsRequest, source: FetchPolicy ): List<AppointmentMetrics>

    /**
     * A null result is allowed, so callers must handle a visit with no details.
     */
    suspend fun fetchDetail( clientId: String, visitId: Long, requestParams: PerformanceMetricsRequest ): PerformanceMetricsDetails?
}
