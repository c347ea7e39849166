/*
 * Returns the stored playback state for a video id.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import params.VideoPlaybackState
import app.video.VideoRepository
import app.video.VideoState

class GetLastKnownVideoState(
  private val virtualWellnessRepository: VideoRepository,
) : UseCase<VideoPlaybackState, VideoState> {
  override suspend fun invoke(param: VideoPlaybackState?): VideoState {
    requireNotNull(param) { "Missing parameter" }
    // A null parameter or no stored state for the id both raise IllegalArgumentException with the
    // same message.
    return virtualWellnessRepository.getVideoState(param.videoId) ?: throw IllegalArgumentException("Missing parameter")
  }
}
