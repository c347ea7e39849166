package metrics

import app.metrics.MetricName
import app.metrics.MetricTracker

/**
 * Starts measuring [measurementName] from [startTime] with no additional data; the callers use
 * three names for it (launch, checkout and request timings).
 */
fun MetricTracker.trackMetric(startTime: Long, measurementName: MetricName) =
    startMetricMeasure(startTime, measurementName)

fun MetricTracker.startMetric(startTime: Long, measurementName: MetricName) =
    startMetricMeasure(startTime, measurementName)

fun MetricTracker.recordMetric(startTime: Long, measurementName: MetricName) =
    startMetricMeasure(startTime, measurementName)
