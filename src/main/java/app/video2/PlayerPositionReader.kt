package app.video2

import com.google.android.exoplayer2.ExoPlayer as q

/**
 * Reads the current position from a [q].
 */
class PlayerPositionReader(private val videoPlayer: q) {
    /**
     * Read from the player on each access, never cached.
     */
    val position: Long get() = videoPlayer.currentPosition
}
