package basiclog

import logging.AnalyticsEvent
import logging.EventLogger
import logging.Logger2

/**
 * The basic event destination: every event goes to the debug log under its own tag.
 */
class BasicLogger : EventLogger {
    override fun isLoggable(log: AnalyticsEvent): Boolean = true

    override fun log(log: AnalyticsEvent) {
        Logger2.tag(log.tag).debug("%s", log)
    }
}
