/*
 * Collects the results of reporting video play events and only logs them. Successes are logged at
 * debug level with the reported entity, and failures at error level with the error attached.
 * Nothing is retried or rethrown, so a failed report does not end the collection.
 */
package com.weldaza.fma.feature.video

import com.weldaza.fma.core.functional.ApiResult
import com.galrelor.videoplayer.domain.VideoPlayEventEntity
import logging.Logger2
import kotlinx.coroutines.flow.FlowCollector

internal object PlaybackEventCollector : FlowCollector<ApiResult<VideoPlayEventEntity>> {
    override suspend fun emit(value: ApiResult<VideoPlayEventEntity>) = handleEvent(value)

    private suspend fun handleEvent(event: ApiResult<VideoPlayEventEntity>) {
        when (event) {
            is ApiResult.ApiResultSuccess -> Logger2.tag("VideoPlaybackEvents").debug("Event reported successfully: ${event.value}")
            is ApiResult.ApiResultError -> Logger2.tag("VideoPlaybackEvents").error(event.error, "Failed to report event")
        }
    }
}
