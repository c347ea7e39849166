/*
 * Pages video lists by category: the first value of the categories flow is split into groups of
 * params.videoCategories, and each boundary event fetches one group through the repository. A
 * zero-items load fetches the first group and reports through initialLoadStateFlow, while an
 * end-of-list event fetches the group after the last item's header and reports through
 * endLoadStateFlow. Both paths share categoryGroups and do nothing while either state is Loading.
 */
package com.weldaza.fma.feature.video

import androidx.paging.PagedList
import app.loadstate.LoadState
import app.video.VideoCategory
import app.video.VideoList
import app.video.VideoRepository
import com.weldaza.fma.feature.video.domain.interactor.error.VideoPaywallError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import retrofit2.HttpException
import library.VideoLibraryParams

/**
 * Boundary callback that handles requesting for content from the api
 */
class VideoLibraryBoundaryCallback(
    private val coroutineScope: CoroutineScope,
    private val repo: VideoRepository,
    private val categories: Flow<List<VideoCategory>>,
    private val params: VideoLibraryParams
) : PagedList.BoundaryCallback<VideoList>() {
    /**
     * Pages of categories, empty until the first load and rebuilt on every zero-items load.
     */
    private var categoryGroups: List<List<VideoCategory>> = emptyList()
    private val _initialLoadState = MutableStateFlow<LoadState?>(null)
    val initialLoadStateFlow = _initialLoadState as Flow<LoadState?>
    private val _endLoadState = MutableStateFlow<LoadState?>(null)
    val endLoadStateFlow = _endLoadState as Flow<LoadState?>

    // index of the group following the one that contains the item, 0 if none does
    private fun indexOfGroup(item: VideoCategory?): Int = item?.let { itemAtEnd ->
            categoryGroups.indexOfFirst { it.any { category -> category.category.id == itemAtEnd.category.id } } + 1
    } ?: 0

    private fun groupCount(): Int = categoryGroups.size

    private suspend fun loadItemsAfter(itemAtEnd: VideoList? = null) {
        // E.g. with videoCategories = 2 and categories A..E, the groups are [[A,B],[C,D],[E]]; a
        // header in C gives index 2, so [E] is fetched next, and a header in no group gives 0, so
        // the first group is fetched again.
        val adjustedIndex = indexOfGroup(itemAtEnd?.header)
        // Once the index equals groupCount, every group has been requested and nothing is fetched.
        if (adjustedIndex < groupCount()) {
            val itemsToLoad: List<VideoCategory> = categoryGroups[adjustedIndex]
            repo.fetchVideoCollectionsByCategory(itemsToLoad.map { it.category })
        }
    }

    override fun onItemAtEndLoaded(itemAtEnd: VideoList) {
        // Skipped while either load is in progress, so boundary requests do not overlap.
        if (_initialLoadState.value != LoadState.Loading &&
            _endLoadState.value != LoadState.Loading
        ) {
            coroutineScope.launch {
                _endLoadState.value = LoadState.Loading
                try {
                    // Built here too when the end is reached before any zero-items load has filled
                    // the groups.
                    if (categoryGroups.isEmpty()) {
                        // split the categories into pages
                        categoryGroups = categories.first().chunked(params.videoCategories)
                    }
                    loadItemsAfter(itemAtEnd)
                    _endLoadState.value = LoadState.Idle
                } catch (e: Exception) {
                    _endLoadState.value = LoadState.Error(e)
                }
            }
        }
    }

    override fun onZeroItemsLoaded() {
        if (_initialLoadState.value != LoadState.Loading &&
            _endLoadState.value != LoadState.Loading
        ) {
            coroutineScope.launch {
                _initialLoadState.value = LoadState.Loading
                try {
                    // split the categories into pages
                    categoryGroups = categories.first().chunked(params.videoCategories)
                    loadItemsAfter()
                    _initialLoadState.value = LoadState.Idle
                } catch (e: Exception) {
                    // A 403 HTTP response is wrapped in VideoPaywallError; other failures, and all
                    // end-load failures, keep the original exception.
                    _initialLoadState.value = LoadState.Error(if (e is HttpException && e.code() == 403) {
                        VideoPaywallError(e)
                    } else {
                        e
                    })
                }
            }
        }
    }

}
