/*
 * Reads the player's playWhenReady flag and playback state and maps them to a VideoPlayerState.
 */
package app.video2

import app.video.VideoPlayerState
import com.google.android.exoplayer2.ExoPlayer
import video.mapping2.PlayerStateMapper

class PlaybackInfoProvider(
    private val videoPlayer: ExoPlayer,
) {
    /**
     * Nothing is cached, so each call reflects the player's current values.
     */
    fun getPlaybackInfo(): VideoPlayerState {
        return PlayerStateMapper.toPlayerState(
            playWhenReady = videoPlayer.playWhenReady,
            playbackState = videoPlayer.playbackState,
        )
    }
}
