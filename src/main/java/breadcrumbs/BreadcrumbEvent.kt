package breadcrumbs

import logging.AnalyticsEvent

/** An event that leaves a breadcrumb (New Relic custom event, Mixpanel, the log). */
abstract class BreadcrumbEvent : AnalyticsEvent {
    abstract val message: String
}
