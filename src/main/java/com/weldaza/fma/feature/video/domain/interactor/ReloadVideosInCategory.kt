/*
 * Asks the repository to count the videos in the requested category. Any value that call returns
 * is not used, and a null request throws IllegalArgumentException.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.ParamResultSuspendFunction
import app.video.VideoRepository
import videoparams.CategoryRequest

class ReloadVideosInCategory constructor(
    private val virtualWellnessRepository: VideoRepository
) : ParamResultSuspendFunction<CategoryRequest, Unit> {

    override suspend fun invoke(param: CategoryRequest?) {
        val categoryId = (param ?: throw IllegalArgumentException()).categoryId
        virtualWellnessRepository.countVideosInCategory(categoryId)
    }
}
