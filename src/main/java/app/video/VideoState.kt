/*
 * Describes a video's watch state, each case keyed by videoId: in progress with a progress value,
 * completed, or unwatched.
 */
package app.video

sealed class VideoState(open val videoId: String) {

    data class InProgress(override val videoId: String, val progress: Long) : VideoState(videoId)

    data class Completed(override val videoId: String) : VideoState(videoId)

    data class Unwatched(override val videoId: String) : VideoState(videoId)
}
