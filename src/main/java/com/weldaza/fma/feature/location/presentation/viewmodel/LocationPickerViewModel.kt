/*
 * Loads the gym location list for the picker and, when a gym is chosen, runs application
 * initialization with it and publishes the resulting IdentityState.
 */
package com.weldaza.fma.feature.location.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.WapLocationEntity
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationList
import com.weldaza.fma.feature.profile.domain.interactor.ClearLocationData
import com.weldaza.fma.feature.splash.domain.interactor.InitializeApplicationData
import identity.IdentityState
import kotlinx.coroutines.launch
import requestparams.WapLocationsParam

class LocationPickerViewModel(
    private val clearLocationData: ClearLocationData,
    private val getWapLocations: GetLocationList,
    private val initializeApplicationData: InitializeApplicationData
) : ViewModel() {

    var selectedGymId: Long? = null

    private val mutableState = MutableLiveData<IdentityState>()
    val state: LiveData<IdentityState>
        get() = mutableState

    fun selectGymId(gymId: Long) {
        // viewModelScope runs on the main thread, which setting LiveData.value requires, and
        // cancels the work if the ViewModel is cleared.
        viewModelScope.launch {
            mutableState.value = initializeApplicationData.invoke(InitializeApplicationData.Trigger.WithSelectedLocation(gymId))
        }
    }

    /**
     * The block starts when the LiveData first gets an active observer, so the list is loaded
     * lazily and one result is emitted.
     */
    val locations: LiveData<ApiResult<List<WapLocationEntity>>> = liveData {
        emit(SuspendComposeResult {
            getWapLocations.getLocations(WapLocationsParam())
        })
    }
}
