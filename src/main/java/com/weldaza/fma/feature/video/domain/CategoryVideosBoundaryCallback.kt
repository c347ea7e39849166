/*
 * Feeds a paged list from the repository. When the list reports no items, loading restarts from
 * the first page's parameters, and when the list's last item is shown, the next page is requested.
 * Both paths share currentParams and lastLoadedPage. Each reports its own state flow, which moves
 * from Loading to Idle, or to Error with the exception.
 */
package com.weldaza.fma.feature.video.domain

import androidx.paging.PagedList
import app.loadstate.LoadState
import app.video.VideoEntity
import app.video.VideoRepository
import app.video.VideoSource
import app.paging.VideoPage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Loads pages of videos for [initialParams] into a paged list and exposes
 * the refresh and append load states.
 */
class CategoryVideosBoundaryCallback(
    private val coroutineScope: CoroutineScope,
    private val repository: VideoRepository,
    private val initialParams: VideoPage
) : PagedList.BoundaryCallback<VideoEntity>() {

    private var currentParams: VideoPage = initialParams

    /**
     * -1 means nothing has loaded yet. It lies outside 0..lastPage(), so the first fetch is never
     * skipped.
     */
    private var lastLoadedPage: Int = -1

    private val _refreshState = MutableStateFlow<LoadState?>(null)
    val refreshStateFlow: Flow<LoadState?> = _refreshState

    private val _appendState = MutableStateFlow<LoadState?>(null)
    val appendStateFlow: Flow<LoadState?> = _appendState

    /**
     * Handles the fetching of video items from the [repository].
     */
    private suspend fun fetchVideos() {
        if (lastLoadedPage in 0..currentParams.lastPage()) return

        // Each emitted pair moves the parameters to the next page and records its second value as
        // the loaded page. collect returns only when the flow completes.
        repository.observeVideos(currentParams, VideoSource.Remote()).collect {
            currentParams = currentParams.next()
            lastLoadedPage = it.second
        }
    }

    override fun onZeroItemsLoaded() {
        // A request is dropped while either load is still marked Loading.
        if (_refreshState.value == LoadState.Loading || _appendState.value == LoadState.Loading)
            return

        coroutineScope.launch {
            _refreshState.value = LoadState.Loading
            try {
                // Resetting both fields lets a refresh start again from the initial page, even
                // after earlier loads.
                currentParams = initialParams
                lastLoadedPage = -1
                fetchVideos()
            } catch (exception: Exception) {
                _refreshState.value = LoadState.Error(exception)
                // Returning here keeps the Error state so that Idle does not overwrite it.
                return@launch
            }
            _refreshState.value = LoadState.Idle
        }
    }

    override fun onItemAtEndLoaded(itemAtEnd: VideoEntity) {
        if (_refreshState.value == LoadState.Loading || _appendState.value == LoadState.Loading)
            return

        coroutineScope.launch {
            _appendState.value = LoadState.Loading
            try {
                fetchVideos()
            } catch (exception: Exception) {
                _appendState.value = LoadState.Error(exception)
                return@launch
            }
            _appendState.value = LoadState.Idle
        }
    }
}
