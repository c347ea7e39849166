package metrics.store

import metrics.AppointmentMetrics

/**
 * Stores the whole metric list; each replace overwrites everything rather than merging.
 */
interface MetricsRepository {
    /**
     * Replaces the stored metric items.
     *
     * @param metricsList the complete list of metric items to store
     */
    fun replaceMetrics(metricsList: List<AppointmentMetrics>)

    /**
     * @return a copy of the stored metric items, or an empty list, if none exist.
     */
    fun getMetrics(): List<AppointmentMetrics>
}
