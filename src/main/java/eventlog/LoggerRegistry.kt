package eventlog

import logging.EventLogger

/**
 * The event loggers that [analytics.AnalyticsTracker] hands every event to, in the order they were
 * added.
 */
object LoggerRegistry {
    private val loggers = java.util.concurrent.CopyOnWriteArrayList<EventLogger>()

    @JvmStatic
    fun add(logger: EventLogger) {
        loggers.add(logger)
    }

    @JvmStatic
    fun remove(logger: EventLogger) {
        loggers.remove(logger)
    }

    /** Drops every logger; the splash clears the registry before adding the start-up set again. */
    @JvmStatic
    fun clear() {
        loggers.clear()
    }

    @JvmStatic
    fun loggers(): List<EventLogger> = loggers
}
