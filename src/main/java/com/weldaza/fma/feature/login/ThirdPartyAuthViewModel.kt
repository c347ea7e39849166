/*
 * Runs a third-party login as a flow of states, mirrors each state into LiveData for the UI, and
 * reports started, cancelled, failed and succeeded events to analytics. logIn builds the launch
 * parameter and starts collecting in viewModelScope. collectionJob keeps a second call from
 * launching another collection while one is running. On completion the state resets to Idle and
 * the job is cleared, so a later logIn can start again.
 */
package com.weldaza.fma.feature.login

import androidx.activity.result.ActivityResultRegistry
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.analytics.trackErrorDetails
import app.auth2.ThirdPartyAuthState
import app.auth3.LaunchThirdPartyAuthParam
import breadcrumbs.CancelEventLabels
import com.weldaza.fma.feature.login.domain.interactor.StartThirdPartyLogIn
import com.galrelor.connect.utils.OpenIdProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

class ThirdPartyAuthViewModel(private val startLogIn: StartThirdPartyLogIn) : ViewModel() {

    private val mutableState = MutableLiveData<ThirdPartyAuthState>()
    val state: LiveData<ThirdPartyAuthState> = mutableState
    /**
     * Non-null only while a login flow is being collected.
     */
    private var collectionJob: Job? = null

    private fun startFlow(param: LaunchThirdPartyAuthParam) {
        // The started event is tracked even when a flow is already running and no new one is
        // launched.
        trackLoginStatus(CancelEventLabels.started())
        if (collectionJob == null) {
            collectionJob = createFlow(param).launchIn(viewModelScope)
        }
    }

    private fun createFlow(param: LaunchThirdPartyAuthParam): Flow<ThirdPartyAuthState> {
        // catch only sets the Error state and emits nothing, so an exception thrown upstream never
        // reaches the analytics onEach below. An Error value emitted by the flow itself passes
        // through both.
        return startLogIn(param)
            .onEach { state ->
                mutableState.value = state
            }
            .catch { error ->
                mutableState.value = ThirdPartyAuthState.Error(error)
            }
            .onEach { state ->
                when (state) {
                    ThirdPartyAuthState.Cancelled -> {
                        trackLoginStatus(CancelEventLabels.cancelled())
                    }
                    is ThirdPartyAuthState.Error -> {
                        trackLoginStatus(CancelEventLabels.failed(), state.error.message)
                    }
                    ThirdPartyAuthState.Success -> {
                        trackLoginStatus(CancelEventLabels.succeeded())
                    }
                    else -> {}
                }
            }
            .onCompletion {
                // This runs on normal end, on failure and on cancellation, including when
                // viewModelScope is cleared. Setting value here is allowed because viewModelScope
                // runs on the main dispatcher.
                mutableState.value = ThirdPartyAuthState.Idle
                collectionJob = null
            }
    }

    fun logIn(openIdProvider: OpenIdProvider, activityResultRegistry: ActivityResultRegistry) {
        startFlow(StartThirdPartyLogIn.createParam(openIdProvider, activityResultRegistry))
    }

    /**
     * Only the failure path passes a message. The other statuses send null.
     */
    private fun trackLoginStatus(status: String, message: String? = null) {
        trackErrorDetails(
            status,
            Analytics.NavSource.login,
            Analytics.Screens.login.name,
            Analytics.ActionName.requestAccessToken,
            message,
        )
    }
}
