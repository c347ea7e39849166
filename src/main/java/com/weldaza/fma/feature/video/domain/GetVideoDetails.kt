/*
 * Returns a flow with one video's details from the repository. A failed host lookup becomes
 * NoNetworkException, and other errors pass through unchanged.
 */
package com.weldaza.fma.feature.video.domain

import app.video.VideoEntity
import app.video.VideoRepository
import com.weldaza.fma.core.data.remote.exception.NoNetworkException
import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import java.net.UnknownHostException

class GetVideoDetails(private val wellnessRepository: VideoRepository) :
  FlowUseCase<String, VideoEntity> {

  override fun invoke(param: String?): Flow<VideoEntity> {
    // A null id throws IllegalArgumentException when invoke is called, before any flow is
    // returned.
    return param?.let {
      wellnessRepository.getVideo(it).filterNotNull()
        .catch {
          when(it) {
            is UnknownHostException -> throw NoNetworkException()
            else -> throw it
          }
        }
    } ?: throw IllegalArgumentException()
  }
}
