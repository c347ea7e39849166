/*
 * Lets callers, and withContext, build an event with any name and properties.
 */
package analytics

class CustomEvent(name: String, properties: Map<String, Any?>) :
    AnalyticsEvent(name, properties)
