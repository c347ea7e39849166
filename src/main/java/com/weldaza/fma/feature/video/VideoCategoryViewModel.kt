/*
 * Holds a video category's name, its paged video results and two load states as LiveData for the
 * screen to observe. fetchVideos passes the interactor a VideoPagedList request with a page limit
 * of 10 and callbacks that post the category and reload states. Each emitted value is wrapped as
 * an ApiResult success, and an exception from the flow is posted once as an error. reload and
 * setName only start work or post a value, and every write uses postValue, so any thread may call
 * them.
 */
package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.loadstate.LoadState

import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.video.domain.interactor.GetCategoryInformationAndVideosPagedList
import com.weldaza.fma.feature.video.domain.interactor.ReloadVideosInCategory

import videoparams.CategoryRequest
import params.VideoPagedList

import model.VideoItem

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class VideoCategoryViewModel(
    private val categoryId: String,
    private val getCategoryAndVideos: GetCategoryInformationAndVideosPagedList,
    private val reloadVideosInCategory: ReloadVideosInCategory,
) : ViewModel() {
    private val nameLive = MutableLiveData<String>()
    val name: LiveData<String>
        get() = nameLive

    private val videosResultLiveData = MutableLiveData<ApiResult<VideoItem>>()

    val videos: LiveData<ApiResult<VideoItem>>
        get() = videosResultLiveData

    private val categoryLiveData = MutableLiveData<LoadState>()
    val category: MutableLiveData<LoadState>
        get() = categoryLiveData

    private val reloadLiveData = MutableLiveData<LoadState>()
    val reloadState: MutableLiveData<LoadState>
        get() = reloadLiveData

    /**
     * Each call launches a separate collection in viewModelScope, so two calls give two collectors
     * posting into the same videos LiveData.
     */
    fun fetchVideos() {
        getCategoryAndVideos(
            VideoPagedList(
                categoryId = categoryId,
                limit = 10,
                onCategoryStateChanged = {
                    categoryLiveData.postValue(it)
                },
                onReloadStateChanged = {
                    reloadLiveData.postValue(it)
                },
                scope = viewModelScope,
            ),
        )
            .catch { throwable ->
                videosResultLiveData.postValue(ApiResult.createError(throwable))
            }
            .onEach { result ->
                videosResultLiveData.postValue(ApiResult.createSuccess(result))
            }
            .launchIn(viewModelScope)
    }

    /**
     * The interactor call is fire-and-forget; in the code shown, reloadState changes only through
     * the onReloadStateChanged callback handed over in fetchVideos.
     */
    fun reload() {
        viewModelScope.launch {
            reloadVideosInCategory(CategoryRequest(categoryId))
        }
    }

    fun setName(name: String) {
        // postValue allows calls from background threads; if it is called twice before the main
        // thread runs, only the last name is delivered.
        nameLive.postValue(name)
    }

    companion object
}
