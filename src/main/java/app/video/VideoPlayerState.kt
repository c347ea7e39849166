package app.video

/**
 * The player's state as the video screens see it: the player's playback state together with
 * whether it plays as soon as it can. Only a ready player asked to play counts as playing.
 */
sealed class VideoPlayerState(open val playWhenReady: Boolean) {
    open val isPlaying: Boolean get() = false

    data class Idle(override val playWhenReady: Boolean) : VideoPlayerState(playWhenReady)

    data class BufferingState(override val playWhenReady: Boolean) : VideoPlayerState(playWhenReady)

    data class PlayingState(override val playWhenReady: Boolean) : VideoPlayerState(playWhenReady) {
        override val isPlaying: Boolean get() = playWhenReady
    }

    data class PausedState(override val playWhenReady: Boolean) : VideoPlayerState(playWhenReady)

    data class Ended(override val playWhenReady: Boolean) : VideoPlayerState(playWhenReady)
}
