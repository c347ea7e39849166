/*
 * Turns an ExoPlayer's play-when-ready flag and playback state into a stream of VideoPlayerState
 * values. When the flow is collected, it first emits the current combined state. It then registers
 * a Player.Listener that emits again whenever either input changes. The listener is removed when
 * the collector cancels, so each collection has its own listener.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.ParamResultFlowFunction
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import app.video.VideoPlayerState
import video.mapping2.PlayerStateMapper

/**
 * Provides a [Flow] that represents [VideoPlayerState] for the provided [videoPlayer].
 */
class GetVideoPlayerStateFlow constructor(
    private val videoPlayer: ExoPlayer
) : ParamResultFlowFunction<Unit, VideoPlayerState> {
    override fun invoke(param: Unit?): Flow<VideoPlayerState> =
        callbackFlow {
            // Emitting the current state first means a collector gets a value before any change
            // happens.
            trySend(
                PlayerStateMapper.toPlayerState(
                    videoPlayer.playWhenReady,
                    videoPlayer.getPlaybackState()
                )
            )

            val listener = object : Player.Listener {
                override fun onPlayWhenReadyChanged(
                    playWhenReady: Boolean,
                    reason: Int
                ) {
                    trySend(
                        PlayerStateMapper.toPlayerState(
                            playWhenReady,
                            videoPlayer.getPlaybackState()
                        )
                    )
                }

                // Like the other callback, this pairs the new playback state with the player's
                // current play-when-ready flag.
                override fun onPlaybackStateChanged(playbackState: Int) {
                    trySend(
                        PlayerStateMapper.toPlayerState(
                            videoPlayer.playWhenReady,
                            playbackState
                        )
                    )
                }
            }
            videoPlayer.addListener(listener)

            // Keeps the flow open until the collector cancels. The same listener instance is then
            // passed to removeListener.
            awaitClose {
                videoPlayer.removeListener(listener)
            }
        }
}
