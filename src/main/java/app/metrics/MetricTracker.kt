package app.metrics

/**
 * Tracks metric measurements.
 */
interface MetricTracker {
    /**
     * Starts metric measure for given [measurementName].
     */
    fun startMetricMeasure(
        startTime: Long,
        measurementName: MetricName,
        additionalData: MutableMap<String, Any?>? = null
    )
}
