/*
 * A ViewModel that backs a subscriber client's profile screen: observers read LiveData through the
 * getter methods, and the fetch methods fill them asynchronously from viewModelScope. fetchData
 * collects the visits-count flow into clientProfile and loading, and separately decides
 * showVisitsCount from the selected profile state. fetchClientRanks looks up ranks for the
 * selected subscriber client and site. fetchEnableMetrics copies a flag from the owner locations.
 * fetchData cancels its previous collection before starting a new one, so repeated calls keep one
 * active collector.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.params5.GetClientRanksParam
import app.profile.ProfileState
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.familyaccounts.domain.GetSelectedSubscriberClientId
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.Availability
import com.weldaza.fma.feature.profile.domain.ClientRankEntity
import com.weldaza.fma.feature.profile.domain.interactor.GetClientRanks
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetVisitsCountState
import com.galrelor.connect.utils.Endpoint
import com.galrelor.connect.utils.EndpointUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class SubscriberClientProfileViewModel(
    private val getVisitsCountState: GetVisitsCountState,
    private val getSiteSettings: GetSiteSettings,
    private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
    private val getClientRanks: GetClientRanks,
    private val getSelectedSubscriberClientId: GetSelectedSubscriberClientId,
    private val getWapGlobalSettings: GetOwnerLocations,
) : ViewModel() {

    private val _showVisitsCount = MutableLiveData<Boolean>()
    private val showVisitsCount: LiveData<Boolean> = _showVisitsCount

    private val _clientProfile = MutableLiveData<ApiResult<Availability>>()
    private val clientProfile: LiveData<ApiResult<Availability>> = _clientProfile

    private val _loading = MutableLiveData<Boolean>()
    private val loading: LiveData<Boolean> = _loading

    /**
     * Holds null whenever there is nothing to show, so observers get a single signal for no
     * selected client, an unsuccessful lookup and an empty list.
     */
    private val _clientRanks = ClearableSingleLiveEvent<List<ClientRankEntity>?>()
    private val clientRanks: LiveData<List<ClientRankEntity>?> = _clientRanks

    private val _enableMetrics = MutableLiveData<Boolean>()
    private val enableMetrics: LiveData<Boolean> = _enableMetrics

    /** Job that collects the visits count flow */
    private var dataJob: Job? = null

    fun getClientRanks(): LiveData<List<ClientRankEntity>?> {
        return clientRanks
    }

    fun fetchClientRanks() {
        viewModelScope.launch {
            // With no selected subscriber client, ranks are cleared and no site settings or rank
            // request is made.
            val profile = getSelectedSubscriberClientId()
            if (profile == null) {
                _clientRanks.postValue(null)
                return@launch
            }
            // The site id is read inside the block, so the site settings lookup is part of the
            // same composed result as the rank lookup.
            val clientRanksResult = SuspendComposeResult {
                val principalClientId = profile.toString()
                val siteId = getSiteSettings.fetchSiteSettings().siteId
                getClientRanks(
                    GetClientRanksParam(
                        clientId = principalClientId,
                        siteId = siteId
                    )
                )
            }

            // Any result other than ApiResultSuccess leaves this null and is treated the same as
            // an empty list below.
            var clientRanks: List<ClientRankEntity>? = null
            if (clientRanksResult is ApiResult.ApiResultSuccess) {
                clientRanks = clientRanksResult.value
            }
            // For example, a success with two ranks posts that list, while a success with an empty
            // list or a failed result both post null.
            if (clientRanks?.isNotEmpty() == true)
                _clientRanks.postValue(clientRanks)
            else
                _clientRanks.postValue(null)
        }
    }

    fun getShowVisitsCount(): LiveData<Boolean> = showVisitsCount

    fun getEnableMetrics(): LiveData<Boolean> = enableMetrics

    fun fetchEnableMetrics() {
        viewModelScope.launch {
            _enableMetrics.postValue(getWapGlobalSettings.loadLocations().enableMetrics)
        }
    }

    fun getClientProfile(): LiveData<ApiResult<Availability>> = clientProfile

    fun getLoading(): LiveData<Boolean> = loading

    fun fetchData() {
        // Nothing is fetched against the development endpoint
        if (EndpointUtils.getEndpoint() != Endpoint.DEVELOPMENT) {
            // Without this cancel, a second call would leave two collectors posting into the same
            // clientProfile and loading.
            dataJob?.cancel()
            val flow = getVisitsCountState()
                .onStart {
                    _loading.postValue(true)
                }
                .catch {
                    // Because catch sits upstream of map, the map block does not run after an
                    // error, so loading must be reset here as well.
                    _clientProfile.postValue(ApiResult.ApiResultError(it))
                    _loading.postValue(false)
                }
            // map is used only for its side effects; launchIn collects the flow in viewModelScope,
            // so collection also stops when the ViewModel is cleared.
            dataJob = flow.map {
                _clientProfile.postValue(ApiResult.ApiResultSuccess(it))
                _loading.postValue(false)
            }.launchIn(viewModelScope)

            // Runs concurrently with the flow collection and is not tracked by dataJob, so
            // cancelling dataJob does not stop it.
            viewModelScope.launch {
                _showVisitsCount.postValue(
                    when (getSelectedSubscriberClientProfile()) {
                        is ProfileState.Available -> true
                        is ProfileState.Unavailable -> false
                        is ProfileState.Error -> {
                            // When the profile state is Error, visibility falls back to whether
                            // the site's online store is enabled.
                            getSiteSettings.fetchSiteSettings().isOnlineStoreEnabled
                        }
                    }
                )
            }
        }
    }
}
