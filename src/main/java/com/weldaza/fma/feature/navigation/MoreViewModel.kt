/*
 * Backs a "More" screen, exposing tab items as LiveData, a Boolean flag from the location mode,
 * and a stream of contract-management URIs. fetchData reads the user state and, when forced or
 * when that state changed, loads tab items and splices in the entries that updateMoreTabs built
 * from the bottom navigation. Call updateMoreTabs before fetchData, because the splice reads
 * moreTabs only when tab items arrive. signOut runs the logout use case and reports any exception
 * to analytics.
 */
package com.weldaza.fma.feature.navigation

import app.analytics.Analytics
import app.analytics.trackErrorDetails
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import breadcrumbs.CancelEventLabels
import app.clientstate.BannerState
import app.clientstate.ClientCheckInState
import com.weldaza.fma.core.domain.Logout
import com.weldaza.fma.feature.navigation.domain.interactor.GetContractManagementUri
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationMode
import com.weldaza.fma.feature.navigation.domain.interactor.GetMoreTabItems
import com.weldaza.fma.feature.navigation.domain.interactor.GetMoreUserState
import com.weldaza.fma.feature.profile.domain.interactor.LogoutUser
import com.weldaza.fma.feature.profile.domain.param.LogoutReason
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.params5.LogoutUserParam

class MoreViewModel(
    private val getMoreTabItems: GetMoreTabItems,
    private val getMoreUserState: GetMoreUserState,
    private val logoutUser: LogoutUser,
    private val getLocationMode: GetLocationMode,
    private val getContractManagementUri: GetContractManagementUri
) : ViewModel() {

    private val mutableTabItems = MutableLiveData<List<BannerState>>()
    val tabItems = mutableTabItems as LiveData<List<BannerState>>

    private val mutableUserState = MutableLiveData<ClientCheckInState>()
    private val userState: LiveData<ClientCheckInState> = mutableUserState

    private val mutableIsLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = mutableIsLoading.asStateFlow()

    /**
     * Rebuilt by updateMoreTabs and read on each tab-items emission, so changes show only after
     * the next emission.
     */
    private val moreTabs = ArrayList<BannerState>()

    init {
        viewModelScope.launch {
            // Collected for the ViewModel's lifetime; the flag is true whenever the mode is not
            // single-location.
            getLocationMode()
                .map { !it.isSingleLocation }
                .collect { mutableIsLoading.value = it }
        }
    }

    /**
     * Has no replay, so a URI emitted while nothing collects is dropped.
     */
    private val mutableContractUri = MutableSharedFlow<Uri>()
    val contractUri = mutableContractUri.asSharedFlow()

    /**
     * Tabs of these two types stay ahead of the spliced bottom-nav entries.
     */
    private fun isHiddenTab(tab: BannerState) = tab is BannerState.UserBarcode || tab is BannerState.IncentivizedReferralBanner

    fun signOut(param: () -> Unit) {
        viewModelScope.launch {
            try {
                // The callback is handed to the use case inside the param; any exception is caught
                // below and its message is tracked.
                logoutUser(LogoutUserParam(LogoutReason.UserInitiated, Logout.LogoutSource.UserLoggedOut("More"), param))
            } catch (exception: Exception) {
                trackErrorDetails(
                    status = CancelEventLabels.category(),
                    region = Analytics.NavSource.more,
                    screen = Analytics.Screens.more.screen,
                    action = Analytics.ActionName.removeAccessToken,
                    errorMessage = exception.message
                )
            }
        }
    }

    fun fetchData(forceRefresh: Boolean = false) {
        // Captured once per call, so every emission is compared with the state at call time, not
        // the previous emission; on the first call it is null, so any non-null state triggers a
        // load.
        val oldUserState = mutableUserState.value
        getMoreUserState()
            .onEach {
                // postValue allows posting off the main thread; several quick posts may collapse
                // into the last one.
                mutableUserState.postValue(it)
            }.flatMapConcat { newUserState ->
                if (forceRefresh || oldUserState != newUserState) {
                    getMoreTabItems()
                        .onEach {
                            val newTabs = mutableListOf<BannerState>().apply {
                                addAll(it)
                                // bottom-nav tabs go in front of the first item that isn't a hidden tab
                                val initialSpaceIndex = it.indexOfFirst {
                                    !isHiddenTab(it)
                                }
                                // Example: items [UserBarcode, A] with moreTabs [LoadingBanner]
                                // give index 1, so the result is [UserBarcode, LoadingBanner, A];
                                // if every item is hidden, index is -1 and moreTabs go at the end.
                                val targetIndex =
                                    if (initialSpaceIndex < 0) it.size else initialSpaceIndex
                                addAll(targetIndex, moreTabs)
                            }
                            mutableTabItems.postValue(newTabs)
                        }
                } else {
                    // Nothing is posted here, so the current tab list stays unchanged.
                    flowOf(emptyList())
                }
            }
            .launchIn(viewModelScope)
    }

    fun onManageContractsClick() {
        viewModelScope.launch {
            val result = getContractManagementUri()
            mutableContractUri.emit(result.data)
        }
    }

    /**
     * Keeps the order of items: BuyTab adds LoadingBanner, ProfileTab adds IdleBanner, and other
     * tabs are skipped.
     */
    fun updateMoreTabs(items: List<BottomNavItem>) {
        moreTabs.clear()
        items.forEach { bottomNavTab ->
            if (bottomNavTab is BottomNavItem.BuyTab) {
                moreTabs.add(BannerState.LoadingBanner)
            } else if (bottomNavTab is BottomNavItem.ProfileTab) {
                moreTabs.add(BannerState.IdleBanner)
            }
        }
    }
}
