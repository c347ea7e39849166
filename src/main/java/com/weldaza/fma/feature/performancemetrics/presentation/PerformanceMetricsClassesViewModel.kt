/*
 * Loads the user's class activities with metrics as soon as the view model is created and exposes
 * the outcome as a LoadState flow. The fetch runs once in viewModelScope. On success, site visits
 * are mapped to schedule items in the credentials' time zone. Empty, null or failed results
 * instead set an Error state and post a matching message through errorMessageViewModel. Screens
 * observe state for data and errorMessageViewModel for the message to show.
 */
package com.weldaza.fma.feature.performancemetrics.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.appointment.AvailabilityRequest
import app.credentials.CredentialsManager
import app.emptyview.EmptyViewData
import app.mapper.toScheduleItems
import app.messaging.ErrorMessageViewModel
import state.LoadState

import com.weldaza.fma.core.functional.ApiResult.ApiResultError
import com.weldaza.fma.core.functional.ApiResult.ApiResultSuccess
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.performancemetrics.domain.interactor.GetAppointmentsWithMetricsDetails

import com.weldaza.yogasenses.R

import metrics.ClassActivity

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class PerformanceMetricsClassesViewModel(
    private val getAppointmentsWithMetricsDetails: GetAppointmentsWithMetricsDetails,
    private val credentialsManager: CredentialsManager
) : ViewModel() {

    /**
     * Starts as Loading, so observers see a loading state until the single fetch started in init
     * finishes.
     */
    private val mutableState: MutableStateFlow<LoadState<List<ClassActivity>>> =
        MutableStateFlow(
            value = LoadState.Loading()
        )
    val state: StateFlow<LoadState<List<ClassActivity>>> = mutableState

    val errorMessageViewModel = ErrorMessageViewModel()

    /**
     * Starts the only fetch as soon as the view model is constructed.
     */
    init {
        getMetricsClassesActivities()
    }

    private fun getMetricsClassesActivities() {
        viewModelScope.launch {
            when (val result = SuspendComposeResult {
                getAppointmentsWithMetricsDetails(
                    param = AvailabilityRequest(
                        includeMetrics = true
                    )
                )
            }) {
                is ApiResultSuccess -> {
                    val siteVisits = result.value
                    // An empty list and a null list lead to different messages, metrics
                    // unavailable versus no classes attended, but both end in an Error state
                    // holding an exception with an empty message.
                    if (siteVisits != null) {
                        if (siteVisits.isEmpty()) {
                            showMetricsUnavailable()
                            mutableState.value = LoadState.Error(Exception(""), null)
                        } else {
                            // Visit times are converted using the time zone from
                            // credentialsManager.
                            val classActivities =
                                siteVisits.toScheduleItems(credentialsManager.timeZoneId)
                            mutableState.value = LoadState.Loaded(classActivities)
                        }
                    } else {
                        showNoClassesAttended()
                        mutableState.value = LoadState.Error(Exception(""), null)
                    }
                }

                is ApiResultError -> {
                    // Unknown host, refused connection and timeout count as network errors;
                    // anything else shows the generic error with a refresh button.
                    when (result.error) {
                        is UnknownHostException,
                        is ConnectException,
                        is SocketTimeoutException -> {
                            errorMessageViewModel.showNetworkError()
                        }

                        else -> showGenericError()
                    }
                    mutableState.value = LoadState.Error(result.error as Exception, null)
                }
            }
        }
    }

    /**
     * Only this message offers a refresh button; the two empty-data messages do not.
     */
    private fun showGenericError() {
        errorMessageViewModel.showMessage(
            EmptyViewData(
                header = R.string.generic_error_message_header,
                showRefreshButton = true
            )
        )
    }

    private fun showMetricsUnavailable() {
        errorMessageViewModel.showMessage(
            EmptyViewData(
                header = R.string.profile_metrics_unavailable_header,
                subHeader = R.string.profile_metrics_unavailable_subheader
            )
        )
    }

    private fun showNoClassesAttended() {
        errorMessageViewModel.showMessage(
            EmptyViewData(
                header = R.string.profile_metrics_no_classes_attended_header,
                subHeader = R.string.profile_metrics_no_classes_attended_subheader
            )
        )
    }
}
