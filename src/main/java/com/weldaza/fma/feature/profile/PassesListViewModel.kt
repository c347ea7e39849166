/*
 * Loads a signed-in user's passes and a view config derived from gym settings, and merges both
 * into one PassesState for the screen. fetchViewConfig reads the settings, stores a config, then
 * starts fetchPasses, which joins the active and inactive pass flows into one list. The state
 * mediator publishes Ready or Error only after both results have arrived while the user is
 * authenticated. Each fetch cancels its own previous job first, and both fetches share the loading
 * flag.
 */
package com.weldaza.fma.feature.profile

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.params5.GetPassesParam
import app.profile.mapper.toToggleItem
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.ApiResult.ApiResultError
import com.weldaza.fma.core.functional.ApiResult.ApiResultSuccess
import com.weldaza.fma.core.functional.composeWithResult
import com.weldaza.fma.feature.profile.domain.interactor.GetActivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.feature.profile.domain.interactor.GetInactivePasses
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.feature.profile.presentation.PassesState.Error
import com.weldaza.fma.feature.profile.presentation.PassAvailability
import com.weldaza.fma.feature.profile.presentation.PassesState
import com.weldaza.fma.feature.profile.presentation.PassesViewConfig
import com.weldaza.fma.feature.profile.presentation.PassesState.Ready
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import app.datasource.DalroNoRepository

@StabilityInferred(parameters = 0)
class PassesListViewModel(
    getUserLoginStatus: GetUserLoginStatus,
    getActivePasses: GetActivePasses,
    getInactivePasses: GetInactivePasses,
    getGymSettings: GetGymSettings,
    deepLinkRepository: DalroNoRepository
) : ViewModel() {
    private val userLoginStatus = getUserLoginStatus
    /**
     * Keeps the running pass collection so a repeated fetch can cancel it instead of letting two
     * collections post results.
     */
    private var fetchPassesJob: Job? = null
    private var viewConfigJob: Job? = null

    private val activePasses = getActivePasses

    private val inactivePasses = getInactivePasses

    private val gymSettings = getGymSettings
    private val deepLinkRepository = deepLinkRepository

    private val loading = MutableLiveData<Boolean>()
    /**
     * Both fetches set this to true when they start and false on each emission, so when both run,
     * the first one to emit clears it.
     */
    val isLoading: LiveData<Boolean> = loading

    private val passesResult = MutableLiveData<ApiResult<List<PassAvailability>>>()
    private val viewConfigResult = MutableLiveData<PassesViewConfig>()

    val state: LiveData<PassesState> = MediatorLiveData<PassesState>().apply {
        // Latest inputs seen by the mediator; null means not received yet or received while the
        // user was not authenticated.
        var passes: ApiResult<List<PassAvailability>>? = null
        var viewConfig: PassesViewConfig? = null

        // Publishes a state only once both the passes and the view config are known.
        fun updateState() {
            val result = passes
            val config = viewConfig
            if (result == null || config == null) return
            value = when (result) {
                is ApiResultSuccess -> Ready(result.value, config)
                is ApiResultError -> Error(result.error)
            }
        }

        addSource(passesResult) {
            // Storing null when signed out makes updateState return early, so the previously
            // published state stays as it was.
            passes = if (userLoginStatus.isAuthenticated()) it else null
            updateState()
        }
        addSource( viewConfigResult) {
            viewConfig = if (userLoginStatus.isAuthenticated()) it else null
            updateState()
        }
        // Neither source has emitted at construction, so this call returns without setting a
        // value.
        updateState()
    }

    fun fetchPasses(forceRefresh: Boolean = false) {
        if (userLoginStatus.isAuthenticated()) {
            fetchPassesJob?.cancel()
            val param = GetPassesParam(forceRefresh)
            // combine re-emits with the latest of both lists whenever either emits; for example, 2
            // active and 3 inactive passes give one list of 5, active ones first.
            fetchPassesJob = combine(activePasses(param), inactivePasses(param)) { active, inactive -> active + inactive }
                .onStart { loading.postValue(true) }
                .composeWithResult()
                .onEach { result ->
                    loading.postValue(false)
                    // postValue delivers the result on the main thread later, where the mediator
                    // source picks it up.
                    passesResult.postValue(result)
                }
                .launchIn(viewModelScope)
        }
    }

    fun fetchViewConfig() {
        if (userLoginStatus.isAuthenticated()) {
            viewConfigJob?.cancel()
            viewConfigJob = gymSettings()
                .onStart { loading.postValue(true) }
                .composeWithResult()
                .onEach { result ->
                    loading.postValue(false)
                    when (result) {
                        is ApiResultSuccess -> {
                            // Setting the value directly depends on onEach running in
                            // viewModelScope, whose dispatcher is the main thread.
                            viewConfigResult.value = result.value.toToggleItem()
                        }
                        else -> {
                            // A failed settings load still yields a config, without the buy
                            // button, so the state can still become Ready or Error.
                            viewConfigResult.value = PassesViewConfig(showBuyButton = false)
                        }
                    }
                    // Passes are requested only after a config is stored, and each settings
                    // emission restarts the pass fetch without forcing a refresh.
                    fetchPasses()
                }
                .launchIn(viewModelScope)
        }
    }
}
