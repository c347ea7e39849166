package params

/** Where playback of a video stands, in milliseconds. */
data class VideoPlaybackState(
    val videoId: String,
    val position: Long = 0,
    val duration: Long = 0,
)
