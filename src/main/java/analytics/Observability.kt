package analytics

import com.cyvotor.cyvalin.analytics.BreadcrumbVerbosity

/**
 * Class for initializing analytics and breadcrumb trackers using lists
 *
 * @param analyticsTrackers List of analytics tracker implementations
 * @param breadcrumbLoggers List of breadcrumb logger implementations
 * @param breadcrumbVerbosity Controls the verbosity level of breadcrumb logging
 */
public class Observability(
    analyticsTrackers: List<EventTracker>,
    breadcrumbLoggers: List<BreadcrumbLogger>,
    breadcrumbVerbosity: BreadcrumbVerbosity
) {

    /**
     * Both composites are built once here. Empty lists still give console logging, and verbosity
     * filters all breadcrumb loggers together.
     */
    internal val eventTracker: EventTracker = CompositeEventTracker(analyticsTrackers)
    internal val breadcrumbLogger: BreadcrumbLogger =
        CompositeBreadcrumbLogger(breadcrumbLoggers, breadcrumbVerbosity)

}
