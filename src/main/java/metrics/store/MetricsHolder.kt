/*
 * Holds metrics in memory; replaceMetrics clears the list before adding all new items.
 */
package metrics.store

import metrics.AppointmentMetrics

class MetricsHolder(private val metrics: MutableList<AppointmentMetrics> = mutableListOf()) : MetricsRepository {
    override fun replaceMetrics(metricsList: List<AppointmentMetrics>) {
        metrics.clear()
        metrics.addAll(metricsList)
    }

    /**
     * toList returns a new list, so callers cannot change the stored items.
     */
    override fun getMetrics() = metrics.toList()
}
