/*
 * Translates a numeric player state and the play-when-ready flag into a video player state.
 */
package video.mapping2

import app.video.VideoPlayerState

/**
 * Holds no state, so a single shared instance serves every caller.
 */
internal object PlayerStateMapper {
fun toPlayerState(playWhenReady: Boolean, playbackState: Int): VideoPlayerState {
    // Player states: 1 idle, 2 buffering, 3 ready, 4 ended
    return when (playbackState) {
        1 -> VideoPlayerState.Idle(playWhenReady)
        2 -> VideoPlayerState.BufferingState(playWhenReady)
        3 -> VideoPlayerState.PlayingState(playWhenReady)
        4 -> VideoPlayerState.Ended(playWhenReady)
        else -> throw IllegalStateException("Unknown state $playbackState")
    }
}
}
