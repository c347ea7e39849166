package com.galrelor.videoplayer.domain

import java.time.ZonedDateTime

/**
 * One playback event of a video, reported to the server: when it happened, which video, how far
 * into the video (seconds) and what happened.
 */
data class VideoPlayEventEntity(
    val timestamp: ZonedDateTime,
    val videoId: String,
    val playSessionSeconds: Int,
    val eventType: EventType,
) {
    enum class EventType {
        PLAY,
        STOP,
        STILL_WATCHING,
    }
}
