/*
 * Turns a playback position into a VideoState and passes it to the repository. A null parameter
 * stores nothing.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.ParamResultSuspendFunction
import app.video.VideoRepository
import app.video.VideoState
import params.VideoPlaybackState

/**
 * Stores the last known [VideoState] of a video, derived from its [VideoPlaybackState].
 */
class UpdateLastKnownVideoState constructor(
    private val virtualWellnessRepository: VideoRepository
) : ParamResultSuspendFunction<VideoPlaybackState, Unit> {

    companion object;

    override suspend fun invoke(param: VideoPlaybackState?) {
        param?.also {
            val positionMillis = it.position
            val videoDuration = it.duration
            val completedThreshold = videoDuration - 5_000L // Within 5 seconds
            val videoState = when {
                // This branch is checked first. On a 14000 ms video the threshold is 9000, so a
                // position of 9000 counts as Unwatched, not Completed.
                positionMillis < 10_001 && positionMillis >= 0 -> {
                    VideoState.Unwatched(
                        it.videoId
                    )
                }
                // Positions from five seconds before the end up to Int.MAX_VALUE count as
                // Completed. For example, a duration of 600000 gives a threshold of 595000, while
                // 400000 falls through to InProgress.
                positionMillis in (completedThreshold..Int.MAX_VALUE.toLong()) -> {
                    VideoState.Completed(
                        it.videoId
                    )
                }
                else -> {
                    VideoState.InProgress(
                        it.videoId,
                        positionMillis,
                    )
                }
            }
            virtualWellnessRepository.updateVideoState(videoState)
        }
    }
}
