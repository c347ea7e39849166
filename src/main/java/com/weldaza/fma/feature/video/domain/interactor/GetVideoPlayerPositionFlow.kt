/*
 * Turns the player's state stream into a stream of playback positions in milliseconds. Through
 * flatMapLatest, each new state cancels the previous inner flow, so a polling loop started while
 * playing stops as soon as the state changes. Paused and buffering states instead emit a single
 * snapshot of the position.
 */
package com.weldaza.fma.feature.video.domain.interactor

import app.video.VideoPlayerState
import com.weldaza.fma.core.domain.FlowUseCase
import com.google.android.exoplayer2.ExoPlayer
import videoparams.TimeRange
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class GetVideoPlayerPositionFlow(
    private val videoPlayer: ExoPlayer,
    private val getVideoPlayerStateFlow: GetVideoPlayerStateFlow,
    private val quantizeDelayInterval: IntervalCalculator
) : FlowUseCase<Unit, Long> {

    override fun invoke(param: Unit?): Flow<Long> {
        return getVideoPlayerStateFlow
            .invoke()
            .flatMapLatest {
                // Buffering emits the current position; any state not listed emits
                // nothing.
                when (it) {
                    is VideoPlayerState.PlayingState ->
                        if (it.isPlaying) getActivePositionFlow() else getCurrentPositionFlow()
                    is VideoPlayerState.PausedState -> getCurrentPositionFlow()
                    is VideoPlayerState.BufferingState -> getCurrentPositionFlow()
                    else -> getEmptyFlow()
                }
            }
    }

    /**
     * Reads the position once, when the state arrives, so the emitted value does not move until
     * another state is emitted.
     */
    private fun getCurrentPositionFlow() = flowOf(videoPlayer.currentPosition)

    private fun getEmptyFlow() = emptyFlow<Long>()

    private fun getDurationFlow() = flowOf(videoPlayer.duration)

    private fun getActivePositionFlow(): Flow<Long> {
        return channelFlow {
            // emit the position, then wait a delay that depends on how far playback is
            while (!isClosedForSend) {
                val currentPositionMillis = videoPlayer.currentPosition
                send(currentPositionMillis)
                val currentTimeRange = TimeRange(
                    currentTimeMillis = currentPositionMillis,
                    maxTimeMillis = videoPlayer.duration
                )
                // The wait is recomputed on every pass from the current position and duration;
                // delay returns at once for zero or negative values, so such a result makes the
                // next read happen immediately.
                val durationMillis = quantizeDelayInterval(currentTimeRange)
                delay(durationMillis)
            }
        }
    }
}
