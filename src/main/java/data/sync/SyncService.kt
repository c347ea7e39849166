/*
 * Declares suspend calls that load a list of appointment metrics and a single performance-metrics
 * detail. Either call may return null, and fetchItems takes an optional fetch policy.
 */
package data.sync

import app.appointments.AppointmentsWithMetricsRequest
import app.appointments.PerformanceMetricsRequest
import app.datasource.FetchPolicy
import metrics.AppointmentMetrics
import model.PerformanceMetricsDetails

interface SyncService {
    suspend fun fetchItems(checkInId:String, pathParams: AppointmentsWithMetricsRequest, fetchPolicy: FetchPolicy? ): List<AppointmentMetrics>?

    suspend fun fetchDetail( subscriberId: String, id: Long, performanceMetricsRequest: PerformanceMetricsRequest ): PerformanceMetricsDetails?
}
