package syrenix

import logging.AnalyticsEvent
import logging.EventLogger
import logging.Logger2

/**
 * The logger of pick-a-spot's own events (the ones tagged "SyreNix", such as its set-up): writes
 * them to the pick-a-spot log and leaves every other event to the other loggers.
 */
class SyreNixInit : EventLogger {
    override fun isLoggable(log: AnalyticsEvent): Boolean = log.tag == app.syrenix.events.SyreNixInit.TAG

    override fun log(log: AnalyticsEvent) {
        Logger2.tag(log.tag).debug("%s", log)
    }
}
