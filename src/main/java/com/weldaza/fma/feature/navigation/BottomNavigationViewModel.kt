/*
 * Builds the bottom navigation bar from two settings streams and also fetches and saves the
 * consumer's promotional opt-in preferences. At start-up the list holds Book and Profile. Each
 * global settings emission adds or removes Home and Video, then collects the gym settings stream,
 * which adds or removes Buy and the custom tab. Only then does updateTabs publish the visible and
 * overflow lists. All of this reshapes the one ordered tabItems list, and index-based inserts
 * depend on which tabs are already present, so the order of these steps matters. The preference
 * calls resolve a standard id from the selected location's subscriber id and report their outcome
 * through one-shot LiveData events.
 */
package com.weldaza.fma.feature.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datasource.DalroNoRepository
import app.preferences2.ConsumerPreferencesSaveResult
import app.preferences2.ConsumerProfileOptInRules
import com.weldaza.fma.core.domain.GlobalSettings
import com.weldaza.fma.core.domain.OptInPreferences
import com.weldaza.fma.core.domain.SiteSelection
import com.weldaza.fma.core.domain.WapLocationSettingsEntity
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.ClearableSingleLiveEvent
import com.weldaza.fma.core.functional.composeWithResult
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.notifications.domain.interactors.CheckAndRestoreRegisterDeviceStatus
import com.weldaza.fma.feature.profile.domain.interactor.GetConsumerProfileOptInRules
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import com.weldaza.fma.util.CurrencyFormatter
import com.lorrenor.dalrono.data.Currency
import com.lorrenor.dalrono.data.StandardIdSourceKeys
import logging.Logger2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class BottomNavigationViewModel(
    val getWapGlobalSettings: GetOwnerLocations,
    val getGymSettings: GetGymSettings,
    val checkAndRestoreRegisterDeviceStatus: CheckAndRestoreRegisterDeviceStatus,
    val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    val getConsumerProfileOptInRules: GetConsumerProfileOptInRules,
    val getStandardId: GetStandardId,
    val dalroNoRepository: DalroNoRepository
) : ViewModel() {

    /**
     * Stays null until updateTabs first runs, so a null value means the tab layout has not been
     * computed yet.
     */
    private val mutableTabs =
        MutableStateFlow<List<BottomNavItem>?>(null)
    val tabs: StateFlow<List<BottomNavItem>?> = mutableTabs.asStateFlow()

    private val mutableOverflowTabs =
        MutableStateFlow<List<BottomNavItem>?>(null)
    val overflowTabs: StateFlow<List<BottomNavItem>?> = mutableOverflowTabs.asStateFlow()

    private val consumerPreferencesEvents =
        ClearableSingleLiveEvent<Pair<ConsumerProfileOptInRules, OptInPreferences?>>()
    val consumerPreferencesLiveData: LiveData<Pair<ConsumerProfileOptInRules, OptInPreferences?>> =
        consumerPreferencesEvents

    private val saveResultEvents = ClearableSingleLiveEvent<ConsumerPreferencesSaveResult>()
    val saveResultLiveData: LiveData<ConsumerPreferencesSaveResult> = saveResultEvents

    /**
     * Working order of all tabs before the split into bar and overflow; Book and Profile are added
     * once and never removed, so it always holds at least two items, which the insert-at-index-2
     * calls rely on.
     */
    private val tabItems = ArrayList<BottomNavItem>()

    /**
     * Set by setPendingRegion and handed out once by consumePendingRegion.
     */
    private var pendingRegion: String? = null

    init {
        addDefaultTabs()

        // The next global settings value is not handled until the nested gym settings collection
        // for the current one completes, because collect suspends.
        viewModelScope.launch {
            getWapGlobalSettings()
                .composeWithResult()
                .collect(SettingsCollector())
        }
        // Runs on the IO dispatcher, separate from tab building, and only when the flag is
        // enabled.
        if (DevelopmentFlags.MPNS_NOTIFICATIONS.isEnabled) {
            viewModelScope.launch(Dispatchers.IO) {
                checkAndRestoreRegisterDeviceStatus()
            }
        }
    }

    /**
     * Example: [Home, Book, Custom, Video, Profile, Buy] becomes bar [Home, Book, Custom, Video,
     * More] and overflow [Profile, Buy].
     */
    private fun updateTabs() {
        val actualTabs = ArrayList<BottomNavItem>()
        val overflowTabs = ArrayList<BottomNavItem>()
        for (item in tabItems) {
            if (actualTabs.size < 4) {
                actualTabs.add(item)
            } else {
                overflowTabs.add(item)
            }
        }
        // More is appended even when overflow is empty, so the bar has at most five entries.
        actualTabs.add(BottomNavItem.MoreTab)
        this.mutableTabs.value = actualTabs
        this.mutableOverflowTabs.value = overflowTabs
    }

    private fun removeCustomTab() {
        // Removes only the first match; since addCustomTab calls this before inserting, at most
        // one custom tab exists.
        tabItems.firstOrNull { it is BottomNavItem.CustomTab }?.also {
            tabItems.remove(it)
        }
    }

    private fun removeTab(bottomNavItem: BottomNavItem) {
        if (tabItems.contains(bottomNavItem)) {
            tabItems.remove(bottomNavItem)
        }
    }

    /**
     * Adds Buy tab last if both home and video are available,
     * else third if one of them is available, else second
     */
    private fun insertPrimaryTab() {
        if (tabItems.contains(BottomNavItem.HomeTab) && tabItems.contains(BottomNavItem.VideoTab)) {
            if (!tabItems.contains(BottomNavItem.BuyTab)) {
                tabItems.add(BottomNavItem.BuyTab)
            }
        } else if (!tabItems.contains(BottomNavItem.HomeTab) &&
            !tabItems.contains(BottomNavItem.BuyTab)
        ) {
            // Example: [Book, Video, Profile] becomes [Book, Video, Buy, Profile], while [Book,
            // Profile] becomes [Book, Buy, Profile].
            if (tabItems.contains(BottomNavItem.VideoTab)) {
                tabItems.add(2, BottomNavItem.BuyTab)
            } else {
                tabItems.add(1, BottomNavItem.BuyTab)
            }
        } else if (!tabItems.contains(BottomNavItem.BuyTab)) {
            tabItems.add(2, BottomNavItem.BuyTab)
        }
    }

    /**
     * Adds custom tab second if home is not available, else third
     */
    private fun addCustomTab(url: String, icon: String, title: String) {
        // Removing first lets a changed URL, icon or title replace the old tab and have its
        // position recomputed.
        removeCustomTab()
        val customTab = BottomNavItem.CustomTab(url, icon, title)
        if (tabItems.contains(BottomNavItem.HomeTab)) {
            // Index 2 is taken from the current contents, so a Video tab already at 2 moves to 3.
            tabItems.add(2, customTab)
        } else {
            // Add to second element if no home tab
            tabItems.add(1, customTab)
        }
    }

    private fun insertHomeTab() {
        if (!tabItems.contains(BottomNavItem.HomeTab)) {
            tabItems.add(0, BottomNavItem.HomeTab)
        }
    }

    private fun addDefaultTabs() {
        tabItems.add(BottomNavItem.BookTab)
        tabItems.add(BottomNavItem.ProfileTab)
    }

    /**
     * Adds Gym tab second if home is not available, else third
     */
    private fun addGymTab() {
        // Inserts VideoTab. Example: [Home, Book, Profile] becomes [Home, Book, Video, Profile],
        // and without Home [Book, Profile] becomes [Book, Video, Profile].
        if (tabItems.contains(BottomNavItem.HomeTab)) {
            if (!tabItems.contains(BottomNavItem.VideoTab)) {
                tabItems.add(2, BottomNavItem.VideoTab)
            }
        } else if (!tabItems.contains(BottomNavItem.VideoTab)) {
            tabItems.add(1, BottomNavItem.VideoTab)
        }
    }

    private inner class SettingsCollector : FlowCollector<ApiResult<GlobalSettings>> {
        override suspend fun emit(value: ApiResult<GlobalSettings>) {
            handleSettingsResult(value)
        }

        private suspend fun handleSettingsResult(globalSettings: ApiResult<GlobalSettings>) {
            // Any non-success result hides both Home and Video; Buy and the custom tab are still
            // decided by the gym settings afterwards.
            if (globalSettings is ApiResult.ApiResultSuccess) {
                if (!globalSettings.value.hideHomeScreen) {
                    insertHomeTab()
                } else {
                    removeTab(BottomNavItem.HomeTab)
                }
                if (globalSettings.value.videoTab != SiteSelection.NoSites) {
                    addGymTab()
                } else {
                    removeTab(BottomNavItem.VideoTab)
                }
            } else {
                removeTab(BottomNavItem.HomeTab)
                removeTab(BottomNavItem.VideoTab)
            }
            // Collected after Home and Video are settled because the Buy and custom tab positions
            // depend on them.
            getGymSettings()
                .composeWithResult()
                .collect(CustomTabCollector())
        }

        private inner class CustomTabCollector : FlowCollector<ApiResult<WapLocationSettingsEntity>> {
            override suspend fun emit(value: ApiResult<WapLocationSettingsEntity>) {
                handleCustomTabResult(value)
            }

            private suspend fun handleCustomTabResult(gymSettings: ApiResult<WapLocationSettingsEntity>) {
                if (gymSettings is ApiResult.ApiResultSuccess) {
                    // Handle Buy Tab
                    if (gymSettings.value.enableBuy) {
                        insertPrimaryTab()
                    } else {
                        removeTab(BottomNavItem.BuyTab)
                    }
                    // Handle Custom Tab
                    if (gymSettings.value.enableCustomTab) {
                        addCustomTab(
                            gymSettings.value.customTabUrl,
                            gymSettings.value.customTabImage,
                            gymSettings.value.customTabName
                        )
                    } else {
                        removeCustomTab()
                    }
                } else {
                    // Error, so remove Buy tab
                    removeTab(BottomNavItem.BuyTab)
                }
                // The only call to updateTabs, so Home and Video changes become visible only once
                // a gym settings result arrives.
                updateTabs()
            }
        }
    }

    /**
     * Returns the stored region and clears it, so a second call returns null until
     * setPendingRegion is called again.
     */
    fun consumePendingRegion(): String? {
        val pendingRegion = this.pendingRegion
        this.pendingRegion = null
        return pendingRegion
    }

    fun logCurrencySource() {
        // With the flag off no site currency is read and the log reports LEGACY; with it on,
        // LEGACY is logged only if the formatter returns null.
        val currency: Currency? = if (DevelopmentFlags.MULTI_DECIMAL_CURRENCY.isEnabled) {
            CurrencyFormatter.getSiteCurrency()
        } else {
            null
        }
        Logger2.tag("MDC-CURRENCY").log(
            "[location switch] currency source => %s",
            if (currency != null) "API (code=${currency.currencyCode})" else "LEGACY"
        )
    }

    fun saveConsumerPreferencesSettings(
        smsPromotional: Boolean,
        emailPromotional: Boolean
    ) {
        // Reset on the calling thread before the background save starts; the outcome arrives later
        // through postValue from the IO coroutine.
        saveResultEvents.value = null
        viewModelScope.launch(Dispatchers.IO) {
            val subscriberId = getSelectedLocationSubscriberId().toString()
            // The standard id is looked up under the STUDIO source key for the selected location's
            // subscriber id.
            val profile = getStandardId(Pair(subscriberId, StandardIdSourceKeys.STUDIO))
            // Without a profile or standard id the repository is not called and the result is
            // false.
            val result = profile?.standardId?.let {
                dalroNoRepository.patchConsumerProfilePreferences(
                    it,
                    smsPromotional,
                    emailPromotional
                )
            } ?: false

            // The result echoes the requested flags even on failure; the constructor takes email
            // before sms, the reverse of this method's parameters.
            saveResultEvents.postValue(
                ConsumerPreferencesSaveResult(
                    result,
                    emailPromotional,
                    smsPromotional
                )
            )
        }
    }

    /**
     * Overwrites any region not yet consumed.
     */
    fun setPendingRegion(region: String) {
        this.pendingRegion = region
    }

    fun getConsumerPreferencesSettings() {
        viewModelScope.launch(Dispatchers.IO) {
            val subscriberId = getSelectedLocationSubscriberId().toString()
            val profile = getStandardId(Pair(subscriberId, StandardIdSourceKeys.STUDIO))
            // Only the first emitted rules value is taken.
            val rules = getConsumerProfileOptInRules().first()
            // Rules are always posted; the preferences are null when no standard id could be
            // resolved.
            val preferences = profile?.standardId?.let {
                dalroNoRepository.getConsumerProfilePreferences(it)
            }

            consumerPreferencesEvents.postValue(Pair(rules, preferences))
        }
    }
}
