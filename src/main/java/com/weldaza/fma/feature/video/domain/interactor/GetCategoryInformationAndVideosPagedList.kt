/*
 * Looks up a category by id, then streams its paged video results, pairing each emitted value with
 * that category as a VideoItem. The limit, scope and both state callbacks pass through unchanged
 * into CategoryVideosParams.
 */
package com.weldaza.fma.feature.video.domain.interactor

import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import model.VideoItem
import params.CategoryVideosParams
import params.VideoPagedList

class GetCategoryInformationAndVideosPagedList(
    private val getVideoCategory: GetVideoCategory,
    private val getCategoryVideosPagedList: GetCategoryVideosPagedList
) : FlowUseCase<VideoPagedList, VideoItem> {

    override fun invoke(param: VideoPagedList?): Flow<VideoItem> = flow {
        if (param == null) throw IllegalArgumentException()

        // The category is fetched once per collection, before paging starts, and is reused for
        // every emitted item.
        val category = getVideoCategory(param.categoryId).category
        getCategoryVideosPagedList(
            CategoryVideosParams(
                category,
                param.limit,
                param.scope,
                param.onCategoryStateChanged,
                param.onReloadStateChanged
            )
        ).collect {
            emit(VideoItem(category, it))
        }
    }
}
