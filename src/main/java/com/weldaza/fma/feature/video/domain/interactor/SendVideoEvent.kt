/*
 * Records a video play event through the repository and wraps the outcome in an ApiResult. A
 * Success carries back the event that was sent, and a Failure carries its error.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.ParamResultSuspendFunction
import com.weldaza.fma.core.functional.ApiResult
import com.galrelor.videoplayer.domain.VideoPlayEventEntity
import app.video.OperationResult
import app.video.VideoRepository

class SendVideoEvent constructor(
    private val virtualWellnessRepository: VideoRepository
) : ParamResultSuspendFunction<VideoPlayEventEntity, ApiResult<VideoPlayEventEntity>> {
    override suspend fun invoke(param: VideoPlayEventEntity?): ApiResult<VideoPlayEventEntity> {
        val event = param ?: throw IllegalStateException("No event provided")

        // A null event and a null repository result raise the same IllegalStateException, so the
        // message does not say which one occurred.
        val result = virtualWellnessRepository.recordPlayEvent(event) ?: throw IllegalStateException("No event provided")
        return when (result) {
            OperationResult.Success -> ApiResult.createSuccess(event)
            is OperationResult.Failure -> ApiResult.createError(result.error)
        }
    }
}
