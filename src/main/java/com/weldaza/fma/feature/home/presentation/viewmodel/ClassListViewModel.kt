/*
 * Holds a NewVideosEntity and turns each of its videos into a ClassItemViewModel. Every item's
 * action result is forwarded into one title event, so the screen observes a single stream instead
 * of one per item. When a new entity arrives, the sources of the previous items are detached
 * before the new items attach theirs, so only the current list forwards. refresh only posts true
 * into a one-shot refresh event.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import app.home.mapping.toCalendarEvent
import com.weldaza.fma.core.domain.HomeEntity.NewVideosEntity
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent

class ClassListViewModel : ViewModel() {

    private val entityInput = MutableLiveData<NewVideosEntity>()
    private val entityLive: LiveData<NewVideosEntity> = entityInput

    private val actionSources = mutableListOf<LiveData<*>>()

    /**
     * This lambda runs only when entityLive emits to an active observer, after construction, so it
     * can use titleLive even though titleLive is declared below.
     */
    private val classItems =
        entityLive.map { newVideos ->
            actionSources.forEach { titleLive.removeSource(it) }
            // Emptied after removal so the list holds exactly the current items' sources for the
            // next rebuild.
            actionSources.clear()
            newVideos.videos.map { video ->
                ClassItemViewModel().apply {
                    setEntity(video.toCalendarEvent())
                    val actionResult = getActionResult()
                    actionSources.add(actionResult)
                    // Each item's action result is added as a source, so acting on any item
                    // re-emits its value through titleLive.
                    titleLive.addSource(actionResult) { title ->
                        forwardTitle(title)
                    }
                }
            }
        }

    private val refreshTrigger = ClearableSingleLiveEvent<Boolean>()
    private val refreshRequested: LiveData<Boolean> = refreshTrigger

    private val titleLive = SingleLiveEvent<String>()
    private val title = titleLive

    private fun forwardTitle(title: String?) {
        titleLive.postValue(title)
    }

    fun getClassItems(): LiveData<List<ClassItemViewModel>> = classItems

    fun getEntity(): LiveData<NewVideosEntity> = entityLive

    fun getTitle(): LiveData<String> = title

    fun isRefreshRequested(): LiveData<Boolean> = refreshRequested

    fun setEntity(entity: NewVideosEntity) {
        this.entityInput.postValue(entity)
    }

    fun refresh() {
        refreshTrigger.postValue(true)
    }
}
