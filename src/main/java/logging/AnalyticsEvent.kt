package logging

/**
 * Something the app records: a breadcrumb, an experiment event or a log line. [tag] names its
 * source in the log.
 */
interface AnalyticsEvent {
    val tag: String
}
