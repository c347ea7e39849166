/*
 * Turns the location-switch progress stream into a StateFlow for the UI. Collection starts in init
 * within viewModelScope. Each Started or Finished item replaces the whole state with a
 * switching-to text for that location name, and Finished also marks the task complete. If the
 * earlier job has ended, getState first starts a new collection, which calls the provider again.
 * It then returns a read-only view of the same state, which keeps its last value across restarts.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.compose.utils.UiText
import com.weldaza.fma.feature.navigation.domain.interactor.NavigationStateProvider
import com.weldaza.fma.feature.navigation.domain.interactor.NavigationStateProvider.LocationState
import com.weldaza.yogasenses.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SwitchingLocationViewModel(
    private val switchLocation: NavigationStateProvider
) : ViewModel() {

    /**
     * This is null before the first launch and is checked so that only one collector runs at a
     * time.
     */
    private var switchJob: Job? = null

    private val state = MutableStateFlow(
        SwitchLocationState()
    )

    init {
        launchSwitchLocations()
    }

    private fun launchSwitchLocations() {
        // An inactive job means it has completed or been cancelled; while it is active, repeated
        // calls do nothing.
        if (switchJob == null || switchJob?.isActive == false) {
            switchJob = viewModelScope.launch {
                switchLocation.invoke()
                    .onEach {
                        when (it) {
                            is LocationState.Started -> {
                                // The previous state is ignored and replaced as a whole.
                                state.update { _ ->
                                    SwitchLocationState(
                                        description = UiText.StringResource(R.string.switching_to, it.locationName),
                                        isTaskComplete = false
                                    )
                                }
                            }
                            is LocationState.Finished -> {
                                state.update { _ ->
                                    SwitchLocationState(
                                        description = UiText.StringResource(R.string.switching_to, it.locationName),
                                        isTaskComplete = true
                                    )
                                }
                            }
                        }
                    }
                    .collect { }
            }
        }
    }

    fun getState(): StateFlow<SwitchLocationState> {
        launchSwitchLocations()
        return state.asStateFlow()
    }
}
