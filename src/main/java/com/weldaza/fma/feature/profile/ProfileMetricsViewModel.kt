/*
 * Loads appointment metrics for a signed-in user and publishes the summary for one metrics filter
 * at a time. fetchMetrics asks the appointments interactor for metrics and groups a non-empty
 * result per filter with ClassScheduleParser. It then hands off to selectFilter, which emits the
 * current filter's summary through metrics and mirrors the choice in filterState. Null, empty and
 * failed results post a message through the messenger and set metrics to an error state. The
 * grouped map, the current filter and the last user persist between calls, so switching filters
 * needs no new request.
 */
package com.weldaza.fma.feature.profile

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.appointment.AvailabilityRequest
import app.emptyview.EmptyViewData
import mapper.ClassScheduleParser
import app.messaging.ErrorMessageViewModel
import app.profile.metrics.state.MetricsSummaryViewState
import metrics.AppointmentMetrics
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails
import com.weldaza.fma.feature.profile.domain.LoginStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.presentation.metrics.MetricsFilter
import com.weldaza.yogasenses.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import state.LoadState
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

class ProfileMetricsViewModel(
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getAppointmentsWithMetricsDetails: GetAppointmentsWithMetricsDetails
) : ViewModel() {

    /**
     * Starts as Loading and stays there until a fetch finishes or selectFilter is called.
     */
    private val mutableMetrics = MutableStateFlow<LoadState<MetricsSummaryViewState>>(LoadState.Loading())
    /**
     * Remembers which user the last request was made for, so a repeated call for the same user can
     * be skipped.
     */
    private var lastSelectedUser: UserIdentityState? = null
    private var currentFilter: MetricsFilter = MetricsFilter.Daily
    /**
     * Empty until the first successful fetch, then replaced as a whole on each success;
     * selectFilter reads from it.
     */
    private var metricsByFilter: Map<MetricsFilter, MetricsSummaryViewState> = mutableMapOf()

    private val messenger = ErrorMessageViewModel()
    val metrics: StateFlow<LoadState<MetricsSummaryViewState>> = mutableMetrics
    fun getMessenger(): ErrorMessageViewModel = messenger
    /**
     * Compose-observable copy of the chosen filter, starting at Daily; selectFilter keeps it equal
     * to currentFilter.
     */
    val filterState = mutableStateOf(currentFilter)

    fun fetchMetrics(
        swipeForcedRefresh: Boolean = false,
        selectedUser: UserIdentityState
    ) {
        // Calls do nothing unless the user is authenticated; when authenticated, they run only for
        // a swipe refresh or a different user. For example, calling twice with user A and no swipe
        // makes one request, then calling with user B makes a second.
        if (getUserLoginStatus() == LoginStatus.AUTHENTICATED && (swipeForcedRefresh || lastSelectedUser != selectedUser)) {
            // Set before the request runs, so a later call for the same user is skipped even if
            // this request fails, unless swipeForcedRefresh is true.
            lastSelectedUser = selectedUser
            viewModelScope.launch {
                val getApiClasses = SuspendComposeResult {
                    getAppointmentsWithMetricsDetails(
                        AvailabilityRequest(
                            includeMetrics = true
                        )
                    )
                }
                when (getApiClasses) {
                    is ApiResult.ApiResultSuccess -> {
                        val attendedClasses: List<AppointmentMetrics>? = getApiClasses.value
                        // A null list and an empty list are told apart: null posts the no-classes
                        // message, while empty posts the unavailable message.
                        if (attendedClasses != null) {
                            if (attendedClasses.isEmpty()) {
                                postUnavailableError()
                                mutableMetrics.value = LoadState.Error(Exception("No metrics"), null)
                            } else {
                                // Regrouping replaces every filter's summary at once, so stale
                                // entries from an earlier user cannot remain.
                                metricsByFilter = ClassScheduleParser.toMetricsByFilter(attendedClasses)
                                // Re-applies the last selected filter to the fresh data.
                                selectFilter(currentFilter)
                            }
                        } else {
                            postNoClassesError()
                            mutableMetrics.value = LoadState.Error(Exception("No classes attended"), null)
                        }
                    }

                    is ApiResult.ApiResultError -> {
                        // Host lookup, connection and timeout failures show the network message;
                        // any other error shows the generic message with a refresh button.
                        when (getApiClasses.error) {
                            is UnknownHostException, is ConnectException, is SocketTimeoutException ->
                                messenger.showNetworkError()

                            else ->
                                postGenericError()
                        }
                        // The error state carries the failure itself, whichever message was shown.
                        mutableMetrics.value = LoadState.Error(getApiClasses.error as Exception, null)
                    }
                }
            }
        }
    }

    fun selectFilter(filterType: MetricsFilter) {
        currentFilter = filterType
        filterState.value = filterType
        // A filter with no grouped entry, such as any filter before the first successful fetch, is
        // shown as Loaded with an empty MetricsSummaryViewState rather than an error.
        mutableMetrics.value = LoadState.Loaded(
            metricsByFilter[filterType] ?: MetricsSummaryViewState()
        )
    }

    fun getSelectedUser(): UserIdentityState? = lastSelectedUser

    private fun postGenericError() {
        messenger.showMessage(
            EmptyViewData(
                header = R.string.generic_error_message_header,
                showRefreshButton = true
            )
        )
    }

    private fun postUnavailableError() {
        messenger.showMessage(
            EmptyViewData(
                header = R.string.profile_metrics_unavailable_header,
                subHeader = R.string.profile_metrics_unavailable_subheader
            )
        )
    }

    private fun postNoClassesError() {
        messenger.showMessage(
            EmptyViewData(
                header = R.string.profile_metrics_no_classes_attended_header,
                subHeader = R.string.profile_metrics_no_classes_attended_subheader
            )
        )
    }
}
