/*
 * Holds a session id, timestamp and optional extra string key-value pairs.
 */
package app.analytics.event

data class EventMetadata @JvmOverloads constructor(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<String, String> = emptyMap(),
)
