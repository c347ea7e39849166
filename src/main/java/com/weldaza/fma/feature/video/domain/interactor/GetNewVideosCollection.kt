/*
 * Turns the user's login status into a stream of video screen states. A signed-out user gets a
 * single Unauthenticated state. A signed-in user gets Loading, then the first part of each
 * collection the repository observes for a five-item page, mapped to Empty or Loaded. Failures
 * become Paywall or Error states.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.video.domain.interactor.error.VideoPaywallError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import app.paging.VideoPage
import retrofit2.HttpException
import app.video.VideoRepository
import app.video.VideoSource
import videostate.VideosState

class GetNewVideosCollection(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val virtualWellnessRepository: VideoRepository,
) : FlowUseCase<Unit, VideosState> {

    /**
     * onStart sits after catch, so Loading is emitted first on every collection and is never
     * itself caught. After catch emits a state, the flow completes and does not retry.
     */
    private fun fetchVideos(): Flow<VideosState> = videoRequestParams()
        .transformLatest { page ->
            emitAll(
                virtualWellnessRepository.observeVideos(
                    params = page,
                    source = VideoSource.Options(),
                ).map { collection -> collection.first }
            )
        }
        .map { newVideos ->
            if (newVideos.isEmpty()) VideosState.Empty else VideosState.Loaded(newVideos)
        }
        .catch { error ->
            // A 403 response means the videos are behind a paywall
            if (error is HttpException && error.code() == 403) {
                emit(VideosState.Paywall(VideoPaywallError(error)))
            } else {
                // Any other failure ends the flow with a generic Error, including HTTP codes other
                // than 403.
                emit(VideosState.Error(error))
            }
        }
        .onStart { emit(VideosState.Loading) }

    /**
     * The cold flow builder means the request params are created on each collection, not when
     * fetchVideos is called.
     */
    private fun videoRequestParams(): Flow<VideoPage> = flow {
        emit(
            virtualWellnessRepository.createVideoRequestParams(
                pageSize = 5,
            )
        )
    }

    override operator fun invoke(param: Unit?): Flow<VideosState> {
        // transformLatest cancels the previous branch on each status change. For example, signing
        // out mid-load drops the video stream and emits Unauthenticated.
        return getUserLoginStatus.observeLoginStatus().transformLatest { status ->
            emitAll(
                when (status) {
                    LoginStatus.UNAUTHENTICATED -> flowOf(VideosState.Unauthenticated)
                    LoginStatus.AUTHENTICATED -> fetchVideos()
                }
            )
        }
    }
}
