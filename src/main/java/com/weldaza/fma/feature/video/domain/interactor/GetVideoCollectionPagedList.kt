/*
 * Builds a paged stream of video collections and reports its loading progress back through
 * callbacks on the parameter. On collection, it fetches studio categories and hands them to a
 * boundary callback that loads more data from the repository as the list's edges are reached. It
 * then forwards that callback's initial and end load states to the parameter and emits every paged
 * list built over the repository's data source factory.
 */
package com.weldaza.fma.feature.video.domain.interactor

import androidx.paging.PagedList
import app.video.VideoList
import app.video.VideoRepository
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.common.paging.FlowPagedListBuilder
import com.weldaza.fma.feature.video.VideoLibraryBoundaryCallback
import params.GetVideoCollectionPagedListParam
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import library.VideoLibraryParams

class GetVideoCollectionPagedList(
    private val virtualWellnessRepository: VideoRepository
) : FlowUseCase<GetVideoCollectionPagedListParam, PagedList<VideoList>> {

    companion object

    /**
     * Shared by every collection of this use case: pages of five items with placeholders off, so
     * the list only holds rows already loaded.
     */
    private val pagedListConfig = PagedList.Config
        .Builder()
        .setPageSize(5)
        .setEnablePlaceholders(false)
        .build()

    /**
     * A null parameter throws here at call time, before any flow exists; the body inside flow runs
     * only when collected, and runs again on each new collection.
     */
    override operator fun invoke(
        param: GetVideoCollectionPagedListParam?
    ): Flow<PagedList<VideoList>> = param?.let { safeParam ->
        flow {
            val studioCategories = virtualWellnessRepository.getStudioCategories()
            val videoLibraryParams = VideoLibraryParams(5)
            val dataSourceFactory = virtualWellnessRepository.getVideoCollectionDataSource()
            val videoLibraryMediator = VideoLibraryBoundaryCallback(
                coroutineScope = safeParam.scope,
                repo = virtualWellnessRepository,
                categories = studioCategories,
                params = videoLibraryParams
            )
            // Null states are skipped. These collectors are launched in the parameter's scope, not
            // the flow's, so they keep running after this flow's collector stops, until that scope
            // is cancelled.
            videoLibraryMediator.endLoadStateFlow
                .onEach {
                    it?.run {
                        safeParam.onEndLoadState(this)
                    }
                }
                .launchIn(safeParam.scope)
            videoLibraryMediator.initialLoadStateFlow
                .onEach {
                    it?.run {
                        safeParam.onInitialLoadState(this)
                    }
                }
                .launchIn(safeParam.scope)

            val videoLibraryResult = FlowPagedListBuilder(
                dataSource = dataSourceFactory,
                config = pagedListConfig,
                boundaryCallback = videoLibraryMediator
            ).build()
            emitAll(videoLibraryResult)
        }
    } ?: throw IllegalArgumentException("Missing GetVideoCollectionPagedListParam param value")
}
