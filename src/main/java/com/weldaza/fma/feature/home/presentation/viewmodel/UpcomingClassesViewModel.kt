/*
 * Holds an UpcomingClassesEntity and turns each of its classes into a HomeClassViewModel card.
 * Every card's ViewDetails result is merged into classResults, so the screen observes one result
 * stream for all cards. hasClasses mirrors the entity's hasMoreClasses flag and not the size of
 * the class list. setUpcomingClasses posts the entity asynchronously, and refresh only posts true
 * into a one-shot refresh event.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.weldaza.fma.core.domain.HomeClassEntity
import com.weldaza.fma.core.domain.HomeEntity.UpcomingClassesEntity
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent

class UpcomingClassesViewModel : ViewModel() {

    private val upcomingInput = MutableLiveData<UpcomingClassesEntity>()
    private val upcomingClasses: LiveData<UpcomingClassesEntity> = upcomingInput

    private val hasClasses: LiveData<Boolean> = upcomingClasses.map(::hasUpcoming)

    /**
     * Each emission builds fresh card view models, and this runs only while the list is observed.
     */
    private val classItems: LiveData<List<HomeClassViewModel>> =
        upcomingClasses.map { entity -> entity.classes.map(::toClassItem) }

    private fun hasUpcoming(entity: UpcomingClassesEntity) = entity.hasMoreClasses

    private fun toClassItem(classEntity: HomeClassEntity): HomeClassViewModel {
        val actionViewModel = HomeClassViewModel()
        actionViewModel.setEntity(classEntity)
        // classResults is declared further down, but this code runs only inside the map lambda
        // after construction, so it is initialized by then.
        classResults.addSource(actionViewModel.getResult()) { result ->
            forwardResult(result)
        }
        return actionViewModel
    }

    private val refreshTrigger = ClearableSingleLiveEvent<Boolean>()
    private val refreshRequested: LiveData<Boolean> = refreshTrigger

    fun getClassItems(): LiveData<List<HomeClassViewModel>> = classItems

    fun getHasClasses(): LiveData<Boolean> = hasClasses

    fun getUpcomingClasses(): LiveData<UpcomingClassesEntity> = upcomingClasses

    fun getRefreshRequested(): LiveData<Boolean> = refreshRequested

    /**
     * Merges results from every card built so far; each card's result re-emits here through
     * forwardResult.
     */
    private val classResults = SingleLiveEvent<ViewDetails>()
    private val classResult = classResults

    fun getResults(): LiveData<ViewDetails> = classResult

    private fun forwardResult(result: ViewDetails) {
        classResults.postValue(result)
    }

    fun setUpcomingClasses(upcomingClasses: UpcomingClassesEntity) {
        // postValue applies the entity on the main thread later, so getUpcomingClasses may still
        // return the previous value immediately afterwards.
        this.upcomingInput.postValue(upcomingClasses)
    }

    fun refresh() {
        refreshTrigger.postValue(true)
    }
}
