/*
 * Discards every event; CyvaLinAnalytics returns it while no observability is set.
 */
package analytics

internal object NoOpEventTracker : EventTracker {
    override fun track(event: AnalyticsEvent) {}
}
