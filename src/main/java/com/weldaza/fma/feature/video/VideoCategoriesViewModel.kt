/*
 * Drives the video categories screen. Changes in the selected location feed newVideosFlow into
 * videosStateLiveData, and each new value there rebuilds the categories paged list through
 * switchMap. Paging callbacks and flow errors are posted into state. Nothing is collected from
 * newVideosFlow until getVideosState or reloadCategories runs, and each of those calls replaces
 * the previous collector. locationPickerVisible is computed on its own from the owner settings and
 * the location mode.
 */
package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import androidx.paging.PagedList
import params.GetVideoCollectionPagedListParam
import com.weldaza.fma.core.domain.SiteSelection
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.video.domain.interactor.GetNewVideosCollection
import com.weldaza.fma.feature.video.domain.interactor.GetVideoCollectionPagedList
import com.weldaza.fma.feature.video.domain.interactor.ReloadVideoCollection
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.loadstate.LoadState
import videostate.VideosState
import app.video.VideoList

class VideoCategoriesViewModel(
    private val reloadVideoCollection: ReloadVideoCollection,
    private val newVideosCollection: GetNewVideosCollection,
    private val videoCollectionPagedList: GetVideoCollectionPagedList,
    getWapGlobalSettings: GetOwnerLocations,
    getLocationMode: GetLocationMode,
    getSelectedLocation: GetSelectedLocation,
) : ViewModel() {

    /**
     * Holds the single active collection of newVideosFlow. It stays null until getVideosState or
     * reloadCategories first runs.
     */
    private var reloadJob: Job? = null

    /**
     * The lambda reads videosStateLiveData only once collection starts, so it can be declared below.
     * Repeated equal locations are skipped, and a new location cancels the previous
     * newVideosCollection flow.
     */
    private val newVideosFlow = getSelectedLocation()
        .distinctUntilChanged()
        .flatMapLatest { newVideosCollection() }
        .onEach { videosStateLiveData.value = it }

    /**
     * Written only with postValue, from paging callbacks and the catch block. It can therefore be
     * updated from any thread, and only the latest pending value is delivered.
     */
    private val stateLiveData = MutableLiveData<LoadState>()
    val state: LiveData<LoadState>
        get() = stateLiveData

    private val videosStateLiveData = MutableLiveData<VideosState>()

    /**
     * Each new videos state builds a fresh paged list, and switchMap drops the previous source.
     */
    val categoriesPagedList: LiveData<PagedList<VideoList>> = videosStateLiveData.switchMap {
        createCategoriesPagedList(it)
    }

    /**
     * True only when the video tab is AllSites and the location mode is not single-location. For
     * example, AllSites together with a single location gives false. The value is recomputed
     * whenever either flow emits.
     */
    val locationPickerVisible = combine(
        getWapGlobalSettings(),
        getLocationMode()
    ) { settings, locationMode ->
        settings.videoTab == SiteSelection.AllSites && !locationMode.isSingleLocation
    }.asLiveData(viewModelScope.coroutineContext)

    /**
     * An Empty state maps to an empty flow, which completes without emitting, so observers keep
     * their last list. Any error thrown by the paged-list flow becomes LoadState.Error and ends
     * that flow.
     */
    private fun createCategoriesPagedList(
        videosState: VideosState
    ): LiveData<PagedList<VideoList>> = when (videosState) {
        is VideosState.Empty -> emptyFlow()
        else -> videoCollectionPagedList(
            param = GetVideoCollectionPagedListParam(
                scope = viewModelScope,
                onInitialLoadState = ::onCategoriesState,
                onEndLoadState = ::onCategoriesStateError
            )
        ).catch { error ->
            stateLiveData.postValue(LoadState.Error(error))
        }
    }.asLiveData(viewModelScope.coroutineContext)

    private fun onCategoriesState(state: LoadState) = stateLiveData.postValue(state)

    /**
     * Posts into the same stateLiveData as onCategoriesState, so observers cannot tell
     * initial-load states from end-of-list states.
     */
    private fun onCategoriesStateError(state: LoadState) = stateLiveData.postValue(state)

    private fun collectNewVideos() {
        // Cancel first so only one collector at a time writes into videosStateLiveData.
        reloadJob?.cancel()
        reloadJob = newVideosFlow.launchIn(viewModelScope)
    }

    /**
     * Each call cancels and relaunches the collection, so the selected location flow is subscribed
     * again from the start.
     */
    fun getVideosState(): LiveData<VideosState> {
        // (re)start collecting new videos for the selected location
        collectNewVideos()
        return videosStateLiveData
    }

    fun reloadCategories() {
        // The old collector keeps running while the reload is in progress. If
        // reloadVideoCollection throws, collectNewVideos is not reached.
        viewModelScope.launch {
            reloadVideoCollection()
            // restart collecting only after the reload has finished
            collectNewVideos()
        }
    }
}
