package analytics

/**
 * Interface for tracking analytics events
 * Consumers implement this interface with their preferred analytics provider
 */
public interface EventTracker {

    /**
     * Log an analytics event
     */
    public fun track(event: AnalyticsEvent)

}
