package model

/**
 * The body of a video play event (`POST network/{studioId}/playevent`); [timestamp] is an ISO
 * date-time in UTC.
 */
data class SuspendUseCase(
    val videoId: String,
    val eventType: String,
    val playSessionSeconds: Int,
    val timestamp: String,
)
