package analytics

import eventlog.LoggerRegistry
import logging.AnalyticsEvent

/**
 * Sends each event to every registered logger that accepts it.
 */
object AnalyticsTracker {
    /** The tracker itself, for callers that reach it as `AnalyticsTracker.instance`. */
    @JvmStatic
    val instance: AnalyticsTracker get() = this

    /** The tracker itself, for callers that reach it as `AnalyticsTracker.logger`. */
    @JvmStatic
    val logger: AnalyticsTracker get() = this

    @JvmStatic
    fun track(event: AnalyticsEvent) {
        LoggerRegistry.loggers().forEach { if (it.isLoggable(event)) it.log(event) }
    }

    @JvmStatic
    fun log(event: AnalyticsEvent) = track(event)
}
