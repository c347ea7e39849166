package app.video2

import com.google.android.exoplayer2.ExoPlayer

/**
 * Reads the current position from an [ExoPlayer].
 */
class PlayerPositionReader(private val videoPlayer: ExoPlayer) {
    /**
     * Read from the player on each access, never cached.
     */
    val position: Long get() = videoPlayer.currentPosition
}
