package analytics

import co.touchlab.kermit.Logger
import java.util.concurrent.CancellationException

/**
 * Composite implementation that forwards events to multiple trackers
 */
internal class CompositeEventTracker(
    private val trackers: List<EventTracker>
) : EventTracker {
    private val logger = Logger.withTag("CyvaLin")

    override fun track(event: AnalyticsEvent) {
        // Every event is logged with all its properties, even when no trackers are registered.
        logger.i { "[ANLT]: ${event.name} | ${event.properties}" }
        // A failing tracker does not stop the others; only cancellation is propagated
        trackers.forEach { tracker ->
            try {
                tracker.track(event)
            } catch (e: Throwable) {
                // Coroutine cancellation has this exception type on the JVM, so rethrowing keeps
                // it from being swallowed.
                if (e is CancellationException) {
                    throw e
                }
            }
        }
    }
}
