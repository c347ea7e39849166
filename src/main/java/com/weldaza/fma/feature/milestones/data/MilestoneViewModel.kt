/*
 * Subscribes once, at construction, to the milestone visit stream and turns each successful result
 * into LiveData events and a StateFlow screen state. For each result, the collector publishes
 * visit counts, asks the repository for milestones matching the total count, and tags the latest
 * achieved one with whether the preferences storage reports it as seen. It then builds the screen
 * state in emitUiState. Non-success results are dropped, so the UI state keeps its previous value.
 * postData feeds a separate event that the collector never writes.
 */
package com.weldaza.fma.feature.milestones.data

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.core.functional.composeWithResult
import com.weldaza.fma.feature.milestones.presentation.MilestoneScreenState
import com.weldaza.fma.feature.milestones.presentation.components.AchievementModel.Companion.fromModel
import com.weldaza.fma.feature.profile.domain.interactor.GetMilestoneVisits
import com.weldaza.fma.feature.profile.domain.interactor.MilestoneVisitResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import milestone.Milestone
import milestone.grid.ActivityStatsModel
import java.time.LocalDate

class MilestoneViewModel(
    getMilestoneVisits: GetMilestoneVisits,
    private val milestoneRepository: MilestoneRepository,
    private val sharedPreferencesMilestoneStorage: SharedPreferencesMilestoneStorage
) : ViewModel() {
    /**
     * Each private event is exposed read-only through a getter below, so only this class can
     * publish values.
     */
    private val visitCountState = SingleLiveEvent<Int>()
    private val visitCountLive: LiveData<Int> = visitCountState

    private val remainingVisitsState = SingleLiveEvent<Int?>()
    private val remainingVisitsLive: LiveData<Int?> = remainingVisitsState

    private val dateState = SingleLiveEvent<LocalDate>()
    private val dateLive: LiveData<LocalDate> = dateState

    private val milestonesState = SingleLiveEvent<List<Milestone>>()

    private val latestMilestoneState = SingleLiveEvent<Milestone>()
    private val latestMilestoneLive: LiveData<Milestone> = latestMilestoneState

    private val dataState = SingleLiveEvent<MilestoneData>()
    private val dataLive: LiveData<MilestoneData> = dataState

    /**
     * Starts from the default screen state until the first successful result replaces it with
     * isLoading set to false.
     */
    private val uiStateFlow = MutableStateFlow(MilestoneScreenState())
    val uiState = uiStateFlow.asStateFlow()

    init {
        getMilestoneVisits().composeWithResult().onEach { result ->
            if (result !is ApiResult.ApiResultSuccess) return@onEach
            val data = result.value
            val count = data.totalVisitCount
            // setValue must run on the main thread, and this holds because viewModelScope
            // dispatches on the main dispatcher.
            visitCountState.setValue(count)
            // The remaining-visits event carries this month's visit count, which may be null.
            remainingVisitsState.setValue(data.visitCountThisMonth)

            val milestones = milestoneRepository.getMilestones(count)
            milestonesState.setValue(milestones)

            val achieved = milestones.filter { it.isAchieved }
            // Latest means last in repository order, not highest threshold. If the achieved list
            // is [1, 5, 10], this is 10.
            val latest = achieved.lastOrNull()
            // When nothing is achieved yet, the count is stored and no latest-milestone event is
            // sent.
            if (latest == null) {
                sharedPreferencesMilestoneStorage.saveVisitCount(count)
            } else {
                val hasBeenSeen = hasSeenLatestMilestone(count, latest)
                latestMilestoneState.setValue(latest.copy(hasBeenSeen = hasBeenSeen))
            }

            // The date event is only sent when a first visit date exists.
            data.firstVisitDate?.let { date -> dateState.setValue(date) }

            emitUiState(data, milestones)
        }.launchIn(viewModelScope)
    }

    /**
     * Calls the storage's extension hasSeenMilestone with the visit count as receiver.
     */
    private suspend fun hasSeenLatestMilestone(visitCount: Int, latestMilestone: Milestone): Boolean =
        with(sharedPreferencesMilestoneStorage) { visitCount.hasSeenMilestone(latestMilestone) }

    private suspend fun emitUiState(milestoneVisitResponse: MilestoneVisitResponse, values: List<Milestone>) {
        val achieved = values.filter { it.isAchieved }

        // Takes the last three achieved in repository order, then shows them highest first:
        // thresholds [1, 5, 10, 25] give [25, 10, 5].
        val achievedPreview = achieved
            .takeLast(3)
            .sortedByDescending { it.threshold }
            .map { it.fromModel() }
        // Cards are ordered total, monthly, weekly, then achievements, skipping null counts. For
        // example, a null month and a week of 3 give three cards.
        val statsModels = buildList {
            add(ActivityStatsModel.Factory.createTotal(milestoneVisitResponse.totalVisitCount))
            milestoneVisitResponse.visitCountThisMonth?.let { add(ActivityStatsModel.Factory.createMonthly(it)) }
            milestoneVisitResponse.visitCountThisWeek?.let { add(ActivityStatsModel.Factory.createWeekly(it)) }
            add(ActivityStatsModel.Factory.createAchievements(values.count { it.isAchieved }))
        }

        // The full list is shown in ascending threshold order, regardless of repository order.
        val milestones = values.sortedBy { it.threshold }.map { it.fromModel() }
        val newUiState = MilestoneScreenState(
            recentAchievements = achievedPreview,
            activityCallOuts = statsModels,
            classMilestones = milestones,
            isLoading = false
        )

        // StateFlow drops a state equal to the current one, so identical results do not notify
        // collectors again.
        uiStateFlow.emit(newUiState)
    }

    fun getDate(): LiveData<LocalDate> = dateLive

    fun getLatestMilestone(): LiveData<Milestone> = latestMilestoneLive

    fun getData(): LiveData<MilestoneData> = dataLive

    fun getVisitCount(): LiveData<Int> = visitCountLive

    fun getRemainingVisits(): LiveData<Int?> = remainingVisitsLive

    /**
     * postValue can be called from any thread; the value is delivered later on the main thread.
     */
    fun postData(data: MilestoneData) {
        dataState.postValue(data)
    }
}
