/*
 * Sends analytics events to the tagged Logger. LogEvent subtypes map to calls at the matching
 * level, and breadcrumbs get custom formatting. Any other event is logged through its toString.
 * ErrorEvent and CheckoutEvent share one error path, which picks an overload based on whether a
 * throwable and message are present.
 */
package app.logging

import logging.AnalyticsEvent
import logging.EventLogger
import breadcrumbs.BreadcrumbEvent
import breadcrumbs.CheckoutEvent
import breadcrumbs.ExperimentLogEvent
import logging.Logger
import dj.DebugEvent
import dj.ErrorEvent
import dj.InfoEvent
import dj.LogEvent
import dj.WarningEvent

internal class LogTree : EventLogger {

    /**
     * Every event is accepted, so filtering happens only in the when branches below.
     */
    override fun isLoggable(log: AnalyticsEvent): Boolean = true

    override fun log(log: AnalyticsEvent) {
        // LogEvent is checked before BreadcrumbEvent, so an event that is both takes the LogEvent
        // path.
        when (log) {
            is LogEvent -> logEvent(log)
            is BreadcrumbEvent -> logCustom(log)
            else -> Logger.tag(log.tag).log(log.toString())
        }
    }

    private fun logCustom(log: BreadcrumbEvent) {
        when (log) {
            is ExperimentLogEvent -> {
                // For example, message "A" with details "B" logs "A", a newline, a tab, then
                // "[B]".
                Logger.tag(log.tag).log(log.message + "\n\t[" + log.details + "]")
            }
            is CheckoutEvent -> logError(
                tag = log.tag,
                throwable = log.throwable,
                message = log.message
            )
            else -> {} // ignore
        }
    }

    private fun logEvent(log: LogEvent) {
        when (log) {
            is DebugEvent -> Logger.tag(log.tag).log(log.message)
            is WarningEvent -> Logger.tag(log.tag).warn(log.message)
            is InfoEvent -> Logger.tag(log.tag).info(log.message)
            is ErrorEvent -> logError(log.tag, log.throwable, log.message)
        }
    }

    private fun logError(tag: String, throwable: Throwable?, message: String) {
        when {
            throwable == null -> Logger.tag(tag).error(message)
            // A blank message with a throwable logs only the throwable, without an empty message.
            message.isNotBlank() -> Logger.tag(tag).error(throwable, message)
            else -> Logger.tag(tag).error(throwable)
        }
    }
}
