/*
 * Asks the repository for the unwatched count and then the completed count, and returns their sum
 * as the collection size.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.ParamResultSuspendFunction
import app.video.VideoRepository

class ReloadVideoCollection constructor(
    private val virtualWellnessRepository: VideoRepository
) : ParamResultSuspendFunction<Unit, Int> {

    override suspend fun invoke(param: Unit?): Int {
        val unwatchedCount = virtualWellnessRepository.getUnwatchedCount()
        val completedCount = virtualWellnessRepository.getCompletedCount()
        return unwatchedCount + completedCount
    }
}
