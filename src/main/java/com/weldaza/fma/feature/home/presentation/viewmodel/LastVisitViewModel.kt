/*
 * Holds the state of one last visit for a home screen and derives display flags from it. Callers
 * pass a visit to setLastVisit, which stores it and, when the global settings enable metrics,
 * fetches metrics for that visit's instance id. The class-review setting arrives separately, from
 * a settings flow started in init. Mediator LiveData recombine the visit, the review setting and
 * metrics availability whenever any of them changes. Review navigation and the selected,
 * metrics-enriched visit are emitted as clearable single events.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.core.functional.composeWithResult
import com.weldaza.fma.feature.home.presentation.LastVisitState
import com.weldaza.fma.feature.home.presentation.SpotStatus
import com.weldaza.fma.feature.home.presentation.VisitType
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetrics
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import kotlinx.coroutines.launch
import app.home.mapping.toClientBooking
import app.home.mapping.toReviewInput
import metrics.AppointmentMetrics
import app.appointment.AvailabilityRequest

class LastVisitViewModel(
    val getGymSettings: GetGymSettings,
    private val getAppointmentsWithMetrics: GetAppointmentsWithMetrics,
    private val wapGlobalSettingsEntity: GlobalSettings?,
): ViewModel() {
    private val _lastVisit = MutableLiveData<LastVisitState>()
    val lastVisit: LiveData<LastVisitState> = _lastVisit

    private val _showReviews = MutableLiveData<Boolean>()
    /**
     * True only when reviews are enabled and isPicked accepts the current visit. It is recomputed
     * from whichever source changed, reading the other source's latest value.
     */
    private val _activeVisit: MediatorLiveData<Boolean> = MediatorLiveData()

    /**
     * True only when staffImageUrl is neither null nor empty. Like the other map-derived values,
     * it updates only while something observes it.
     */
    val hasNotes: LiveData<Boolean> = lastVisit.map { data ->
        !data.staffImageUrl.isNullOrEmpty()
    }

    /**
     * True only when reviews are enabled and the visit already has a reviewId. It stays null until
     * either source first emits.
     */
    val canSave: MediatorLiveData<Boolean> = MediatorLiveData()

    private val _reviewsNavigation = ClearableSingleLiveEvent<ReviewAction>()
    val reviewsNavigation: LiveData<ReviewAction> = _reviewsNavigation

    private val _selectedVisit = ClearableSingleLiveEvent<LastVisitState?>()
    val selectedVisit: LiveData<LastVisitState?> = _selectedVisit

    /**
     * Null unless the visit's spotReservationState is a SpotStatus.Reserved, so hasVisitInfo is
     * false for any other state.
     */
    val visitDetails: LiveData<SpotStatus.Reserved?> = lastVisit.map { data ->
        data.spotReservationState as? SpotStatus.Reserved
    }

    /**
     * Takes the reserved spot's iconUrl, or null when there is no reserved spot.
     */
    val className: LiveData<String?> = visitDetails.map { spot ->
        if (spot != null) spot.iconUrl else null
    }

    val hasName: LiveData<Boolean> = className.map { !it.isNullOrEmpty() }

    val hasVisitInfo: LiveData<Boolean> = visitDetails.map { it != null }

    private val _metricsModel = MutableLiveData<AppointmentMetrics?>()
    /**
     * True only when a fetch succeeded and its first item has non-null metrics. An error or an
     * empty result posts null, which makes this false.
     */
    val metricsAvailable: LiveData<Boolean> = _metricsModel.map {
        it?.metrics != null
    }

    val progressVisibility = MediatorLiveData<Int>()

    init {
        // Both sources are registered so the flag updates whether the settings or the visit arrive
        // first.
        _activeVisit.addSource(_showReviews) {
            _activeVisit.value = isPicked(it, lastVisit.value)
        }
        _activeVisit.addSource(_lastVisit) {
            _activeVisit.value = isPicked(_showReviews.value, it)
        }

        canSave.addSource(_showReviews) {
            canSave.value = it == true && _lastVisit.value?.reviewId != null
        }
        canSave.addSource(_lastVisit) {
            canSave.value = _showReviews.value == true && it.reviewId != null
        }
        viewModelScope.launch {
            // Any result other than success, including errors, hides reviews.
            getGymSettings().composeWithResult().collect {
                val show = when (it) {
                    is ApiResult.ApiResultSuccess -> {
                        it.value.enableClassReviews
                    }
                    else -> false
                }
                // postValue delivers the value asynchronously, so the mediators see it only after
                // this call returns.
                _showReviews.postValue(show)
            }
        }

        progressVisibility.addSource(_activeVisit) {
            progressVisibility.value = progressVisibility(it, metricsAvailable.value)
        }
        progressVisibility.addSource(metricsAvailable) {
            progressVisibility.value = progressVisibility(_activeVisit.value, it)
        }
    }

    fun setLastVisit(entity: LastVisitState) {
        // The value is posted rather than set, so lastVisit.value may still hold the previous
        // visit right after this call.
        _lastVisit.postValue(entity)

        viewModelScope.launch {
            // A null global settings object counts as metrics disabled. In that case the previous
            // metrics value is left as it was.
            if (wapGlobalSettingsEntity?.enableMetrics == true) {
                getMetricsForLastVisit(entity)
            }
        }
    }

    private fun getMetricsForLastVisit(entity: LastVisitState) {
        viewModelScope.launch {
            // The instance id is sent as a string, so instance id 42 becomes "42". Only the first
            // returned appointment's metrics are kept.
            val result = SuspendComposeResult {
                getAppointmentsWithMetrics(AvailabilityRequest(appointmentExternalIds = entity.instanceId.toString()))
            }
            when (result) {
                is ApiResult.ApiResultSuccess -> {
                    _metricsModel.postValue(
                        result.value?.firstOrNull())
                }
                is ApiResult.ApiResultError -> {
                    _metricsModel.postValue(null)
                }
                else -> Unit
            }
        }
    }

    /**
     * With an active visit the result is VISIBLE. Without an active visit but with metrics it is
     * INVISIBLE, which keeps the layout space. With neither, including null inputs, it is GONE.
     */
    private fun progressVisibility(show: Boolean?, available: Boolean?): Int {
        val progressVisibility = if (show == true) {
            View.VISIBLE
        } else if (available == true) {
            View.INVISIBLE
        } else {
            View.GONE
        }
        return progressVisibility
    }

    fun updateVisitMetrics() {
        // Nothing is emitted when no visit is set. Without fetched metrics, the id falls back to
        // 0L and activityEntity to null.
        _selectedVisit.postValue(lastVisit.value?.copy(
            visitMetricsAppointmentId = _metricsModel.value?.id ?: 0L,
            activityEntity = _metricsModel.value?.activityEntity))
    }

    fun postReviewsNavigation() {
        // An existing reviewId leads to editing that review; otherwise a new review is started
        // from the visit's booking data. Nothing is emitted when no visit is set.
        lastVisit.value?.let { visit ->
            if (visit.reviewId != null) {
                _reviewsNavigation.postValue(
                    ReviewAction.EditReview(visit.toReviewInput()))

            } else {
                _reviewsNavigation.postValue(
                    ReviewAction.NewReview(visit.toClientBooking())
                )
            }
        }
    }

    /**
     * A visit is picked when reviews are shown and the visit has a review, is a class,
     * or is an appointment with an instance id.
     */
    private fun isPicked(showReviews: Boolean?, lastVisit: LastVisitState?) =
        showReviews == true && (lastVisit?.reviewId != null ||
                (lastVisit?.type == VisitType.CLASS) ||
                (lastVisit?.instanceId != 0L && lastVisit?.type == VisitType.APPOINTMENT)
                )
}
