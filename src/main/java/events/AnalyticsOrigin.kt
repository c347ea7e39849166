package events

/** The origin analytics reports for a checkout: the screen region it was opened from. */
fun toAnalyticsOrigin(region: String): String = region
