/*
 * Exposes a video's details and a loading flag as LiveData by collecting the GetVideoDetails flow
 * in viewModelScope, so collection stops when the ViewModel is cleared.
 */
package com.weldaza.fma.feature.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.video.VideoEntity
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.feature.video.domain.GetVideoDetails
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * A simple view model that handles loading state and content
 */
class VideoDetailViewModel(private val getVideoDetails: GetVideoDetails) : ViewModel() {
    private val detailsData = MutableLiveData<ApiResult<VideoEntity>>()
    val details: LiveData<ApiResult<VideoEntity>> = detailsData

    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingData

    /**
     * Loading turns true when collection starts and false on each emission or on an error;
     * postValue lets the flow emit off the main thread.
     */
    fun fetchVideoData(videoId: String) {
        getVideoDetails(videoId)
            .onStart { loadingData.postValue(true) }
            .catch { e ->
                loadingData.postValue(false)
                // catch sits before onEach, so it handles only failures from the details flow
                // itself, not from the onEach block.
                detailsData.postValue(ApiResult.createError(e))
            }
            .onEach { video ->
                loadingData.postValue(false)
                detailsData.postValue(ApiResult.createSuccess(video))
            }.launchIn(viewModelScope)
    }
}
