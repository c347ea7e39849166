/*
 * Forwards experiment analytics events to LaunchDarkly as tracked events and echoes each name to
 * the app logger. isLoggable checks the event type and whether the name is in the key list. log
 * checks only the type, so the name filter applies only where callers consult isLoggable first.
 */
package analytics.events

import breadcrumbs.ExperimentLogEvent
import com.weldaza.fma.core.feature.analytics.launchdarkly.EventsToSendForExperiments
import com.launchdarkly.sdk.android.LDClient
import logging.AnalyticsEvent
import logging.EventLogger
import logging.Logger

/**
 * Sends [ExperimentLogEvent]s to LaunchDarkly as tracked events, using the
 * [ExperimentLogEvent.experimentName] as the event name.
 *
 * Only experiments listed in [EventsToSendForExperiments.entries] are sent.
 */
class ExperimentEventLogger : EventLogger {
    companion object {
        /**
         * Built once for the class from the enum's keys; contains() on it is a linear scan.
         */
        private val sentExperimentNames = EventsToSendForExperiments.entries.map { it.key }
    }

    override fun log(log: AnalyticsEvent) {
        if (log is ExperimentLogEvent) {
            recordEvent(log)
        }
    }

    override fun isLoggable(log: AnalyticsEvent): Boolean =
        log is ExperimentLogEvent && sentExperimentNames.contains(log.experimentName)

    private fun recordEvent(log: ExperimentLogEvent) {
        val experimentName = log.experimentName
        LDClient.get().track(experimentName)
        Logger.tag(ExperimentEventLogger::class.java.simpleName).log(experimentName)
    }
}
