/*
 * Identifies a metric; implementations serve as keys in MetricRecorder's measurement map.
 */
package app.metrics

interface MetricName {

    fun getMetricName(): String
}
