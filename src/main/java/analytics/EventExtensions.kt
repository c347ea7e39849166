package analytics

/**
 * Returns an event with the given context added to this event's properties
 */
public fun AnalyticsEvent.withContext(context: Map<String, Any?>): AnalyticsEvent =
    CustomEvent(this.name, context + this.properties)
