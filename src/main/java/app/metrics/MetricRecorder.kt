/*
 * Keeps at most one pending measurement per metric name in a single process-wide map. One lock
 * guards every access, so calls from different threads cannot interleave. startMetricMeasure
 * stores a start time and optional data, addAdditionalData adds to it, and stopMetricMeasure turns
 * the start into a duration and drops the entry; remove drops it with no result.
 */
package app.metrics

import java.util.concurrent.locks.ReentrantLock
import logging.Logger

object MetricRecorder : MetricTracker {
    private val lock = ReentrantLock()
    private val measurements = mutableMapOf<MetricName, MetricValue>()
    private var logger: Logger = Logger.Default

    override fun startMetricMeasure(
        startTime: Long,
        measurementName: MetricName,
        additionalData: MutableMap<String, Any?>?
    ) {
        // A start time of zero or less is ignored, so no entry is created.
        if (startTime > 0) {
            lock.lock()
            try {
                // Starting again under the same name replaces the earlier start time and data.
                measurements[measurementName] = MetricValue(startTime, additionalData)
            } finally {
                lock.unlock()
            }
        }
    }

    fun addAdditionalData(measurementName: MetricName, key: String, value: Any) {
        lock.lock()
        try {
            // Does nothing if the name has no pending measurement.
            measurements[measurementName]?.putAdditionalData(key, value)
        } finally {
            lock.unlock()
        }
    }

    fun isMeasuring(measurementName: MetricName): Boolean {
        lock.lock()
        try {
            return measurements.containsKey(measurementName)
        } finally {
            lock.unlock()
        }
    }

    fun remove(metricName: MetricName) {
        lock.lock()
        try {
            measurements.remove(metricName)
        } finally {
            lock.unlock()
        }
    }

    fun stopMetricMeasure(endTime: Long, measurementName: MetricName): MetricValue? {
        lock.lock()
        try {
            val value = measurements[measurementName]
            // With start 1000 and end 1500 the result holds 500. An end time that is not later
            // than the start, or not positive, returns null and keeps the entry.
            return if (value != null && value.timeInLong < endTime && endTime > 0) {
                // The start time is replaced by the measured duration
                value.timeInLong = endTime - value.timeInLong
                measurements.remove(measurementName)
                value
            } else {
                null
            }
        } finally {
            lock.unlock()
        }
    }
}
