/*
 * Turns a category query into a flow of paged video lists. invoke builds a page config, asks the
 * repository for request params and a data source, and attaches a boundary callback that shares
 * those params. It forwards the callback's refresh and append states to the caller's handlers,
 * then re-emits every PagedList the builder produces.
 */
package com.weldaza.fma.feature.video.domain.interactor

import androidx.paging.PagedList
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.common.paging.FlowPagedListBuilder
import com.weldaza.fma.feature.video.domain.CategoryVideosBoundaryCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import params.CategoryVideosParams
import app.video.VideoEntity
import app.video.VideoRepository

class GetCategoryVideosPagedList(
  private val virtualWellnessRepository: VideoRepository,
) : FlowUseCase<CategoryVideosParams, PagedList<VideoEntity>> {

  override fun invoke(param: CategoryVideosParams?): Flow<PagedList<VideoEntity>> = flow {
    if (param == null) throw IllegalArgumentException()
    // The first load equals one page, so a pageSize of 20 loads 20 items first; placeholders are
    // off, so the list holds only loaded items.
    val config = PagedList.Config.Builder()
      .setPageSize(param.pageSize)
      .setInitialLoadSizeHint(param.pageSize)
      .setEnablePlaceholders(false)
      .build()
    val videoPageEntity = virtualWellnessRepository.createVideoRequestParams(param.query, pageSize = param.pageSize)
    val dataSource = virtualWellnessRepository.createVideoDataSource(videoPageEntity)
    val boundaryCallback = CategoryVideosBoundaryCallback(param.scope, virtualWellnessRepository, videoPageEntity)
    // Forward the boundary callback's load states to the caller's callbacks.
    boundaryCallback.refreshStateFlow
      .filterNotNull()
      .onEach { item ->
        param.onItemAtFrontLoaded(item)
      }
      .launchIn(param.scope)
    // Both collectors run in param.scope, not in this flow, so they keep forwarding until that
    // scope is cancelled; null states are dropped.
    boundaryCallback.appendStateFlow
      .filterNotNull()
      .onEach { item ->
        param.onItemAtEndLoaded(item)
      }
      .launchIn(param.scope)

    FlowPagedListBuilder(
      dataSource = dataSource,
      config = config,
      boundaryCallback = boundaryCallback,
    ).build()
      .collect { emit(it) }
  }
}
