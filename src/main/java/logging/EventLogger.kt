package logging

/**
 * A destination for [AnalyticsEvent]s (the log, Mixpanel, LaunchDarkly). Events are handed to
 * [log] only when [isLoggable] accepts them.
 */
interface EventLogger {
    fun isLoggable(log: AnalyticsEvent): Boolean

    fun log(log: AnalyticsEvent)
}
