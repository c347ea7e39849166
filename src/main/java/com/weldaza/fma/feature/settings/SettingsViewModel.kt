/*
 * Backs a settings screen with two independent parts. On construction it loads the selected gym's
 * name and site id. If a development flag is on and the user is authenticated, it also fetches the
 * consumer's email and SMS opt-in state and the WhatsApp rule into LiveData. Toggling an opt-in
 * updates the LiveData at once, sends a patch through the repository, logs pending and then
 * success or failure analytics, and on failure reverts the value and emits a string resource id.
 * Separately, loadSettingItems builds the language, reminder and permission rows;
 * getSelectedLanguage and the save methods read those rows back, so it must run first.
 */
package com.weldaza.fma.feature.settings

import app.analytics.Analytics
import app.analytics.trackNotificationSettings
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.domain.OptInState
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymInfo
import com.weldaza.fma.feature.profile.domain.interactor.GetConsumerProfileOptInRules
import com.weldaza.fma.feature.profile.domain.interactor.GetSelectedSubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.interactor.GetUserLoginStatus
import com.weldaza.fma.util.Permissions
import com.lorrenor.dalrono.data.StandardIdSourceKeys
import com.weldaza.yogasenses.R
import app.datasource.DalroNoRepository
import breadcrumbs.CancelEventLabels
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.preferences2.ConsumerProfileOptInRules
import app.profile.ProfileState
import app.booking.settings.PreferencesStore
import java.util.concurrent.CancellationException

class SettingsViewModel(
    private val getSelectedGymInfo: GetSelectedGymInfo,
    private val sharedPreferencesUserSettingsStorage: PreferencesStore,
    private val dalronoRepository: DalroNoRepository,
    private val getStandardId: GetStandardId,
    private val getUserLoginStatus: GetUserLoginStatus,
    private val getSelectedSubscriberClientProfile: GetSelectedSubscriberClientProfile,
    private val getConsumerProfileOptInRules: GetConsumerProfileOptInRules
) : ViewModel() {

    /**
     * Stays null until the coroutine started in init has loaded the gym, so reads made right after
     * construction can see null.
     */
    val studioId: Long?
        get() = _studioId

    val brandName: String?
        get() = _brandName

    val emailOptIn: LiveData<Boolean>
        get() = _emailOptIn
    val smsOptIn: LiveData<Boolean>
        get() = _smsOptIn

    val whatsAppEnabled: LiveData<Boolean>
        get() = _whatsAppEnabled
    val loading: LiveData<Boolean>
        get() = _loading
    val loaded: LiveData<Boolean>
        get() = _loaded
    /**
     * The underlying flow has no replay or buffer, so an error emitted while nothing collects is
     * dropped rather than delivered later.
     */
    val errorMessages: SharedFlow<Int>
        get() = _errorMessages.asSharedFlow()

    val settingItems: LiveData<List<SettingViewData>>
        get() = _settingItems

    private var _studioId: Long? = null
    private var _brandName: String? = null
    /**
     * Set only after a successful lookup in loadCommunicationPreferences; while it is null, the
     * opt-in setters do nothing.
     */
    private var standardId: String? = null
    private val _settingItems = MutableLiveData<List<SettingViewData>>(listOf())
    private val _emailOptIn = MutableLiveData(false)
    private val _smsOptIn = MutableLiveData(false)
    private val _whatsAppEnabled = MutableLiveData(false)
    private val _loading = MutableLiveData(false)
    private val _loaded = MutableLiveData(false)
    private val _errorMessages = MutableSharedFlow<Int>()

    init {
        viewModelScope.launch {
            getBrandInfo()
        }
    }

    private suspend fun getBrandInfo() {
        val selectedGym = getSelectedGymInfo.loadGymInfo()
        _brandName = selectedGym.contactInfo.name
        _studioId = selectedGym.siteId
        // Brand name and studio id are stored before this check, so they are available even when
        // the preferences feature is off.
        if (!isCommunicationPreferencesEnabled()) return

        loadCommunicationPreferences(selectedGym.siteId)
    }

    private suspend fun loadCommunicationPreferences(siteId: Long) {
        // A site id of 0 stops the load here, leaving both opt-ins false and standardId null.
        if (siteId == 0L) return
        if (getSelectedSubscriberClientProfile() !is ProfileState.Available) return
        val standardIdData = getStandardId(siteId.toString() to StandardIdSourceKeys.STUDIO)
        val loadedStandardId = standardIdData?.standardId ?: return
        standardId = loadedStandardId
        // Rules that cannot be loaded count as all disabled
        val optInRules = try {
            getConsumerProfileOptInRules().first()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ConsumerProfileOptInRules(false, false)
        }
        // Posted before the preferences fetch, so the WhatsApp flag is shown even if that fetch
        // returns null.
        _whatsAppEnabled.postValue(optInRules.isWhatsAppEnabled)
        _loading.postValue(true)
        val prefs = dalronoRepository.getConsumerProfilePreferences(loadedStandardId)
        // With no preferences, loaded is false and the opt-ins keep their earlier values,
        // initially false.
        if (prefs == null) {
            _loaded.postValue(false)
            _loading.postValue(false)
            return
        }
        // Only OPTED_IN maps to true; every other state shows the switch as off.
        _smsOptIn.postValue(prefs.sms == OptInState.OPTED_IN)
        _emailOptIn.postValue(prefs.email == OptInState.OPTED_IN)
        _loading.postValue(false)
        _loaded.postValue(true)
    }

    fun setEmailPromotional(enabled: Boolean) {
        // A null LiveData value counts as false when compared with the requested state.
        val current = _emailOptIn.value ?: false
        updateCommunicationPreference(enabled, current, _emailOptIn) {
            PreferencesPatch(emailPromotional = it)
        }
    }

    fun setSmsPromotional(enabled: Boolean) {
        val current = _smsOptIn.value ?: false
        updateCommunicationPreference(enabled, current, _smsOptIn) {
            PreferencesPatch(smsPromotional = it)
        }
    }

    /**
     * A null field leaves that channel unchanged in the patch; each setter fills exactly one
     * field.
     */
    private data class PreferencesPatch(
        val smsPromotional: Boolean? = null,
        val emailPromotional: Boolean? = null
    )

    private fun updateCommunicationPreference(
        newValue: Boolean,
        previousValue: Boolean,
        liveData: MutableLiveData<Boolean>,
        buildPatch: (Boolean) -> PreferencesPatch
    ) {
        /**
         * Returns silently before preferences have loaded, or when the requested value equals the
         * current one, so no request or analytics event is sent.
         */
        val loadedStandardId = standardId ?: return
        if (newValue == previousValue) return
        /**
         * The new value is shown before the network call; if the patch fails, it is reverted to
         * previousValue below.
         */
        liveData.postValue(newValue)
        _loading.postValue(true)
        val patch = buildPatch(newValue)

        /**
         * The pending event is logged synchronously, before the coroutine starts, and is followed
         * by exactly one success or failure event.
         */
        trackNotificationSettings(
            CancelEventLabels.pending(),
            Analytics.NavSource.settings,
            Analytics.Screens.settings.screen,
            patch.emailPromotional,
            patch.smsPromotional
        )

        viewModelScope.launch {
            val success = dalronoRepository.patchConsumerProfilePreferences(
                loadedStandardId,
                patch.smsPromotional,
                patch.emailPromotional
            )

            trackNotificationSettings(
                if (success) CancelEventLabels.success() else CancelEventLabels.failure(),
                Analytics.NavSource.settings,
                Analytics.Screens.settings.screen,
                patch.emailPromotional,
                patch.smsPromotional
            )

            if (!success) {
                liveData.postValue(previousValue)
                // The message follows the attempted direction: a failed switch from off to on
                // reports opt_in_failed.
                val errorMessage = if (newValue) {
                    R.string.communication_preferences_opt_in_failed
                } else {
                    R.string.communication_preferences_opt_out_failed
                }
                _errorMessages.emit(errorMessage)
            }
            // Loading is cleared on both success and failure.
            _loading.postValue(false)
        }
    }

    fun isCommunicationPreferencesEnabled(): Boolean {
        // Both the development flag and the authenticated state must be true.
        return DevelopmentFlags.COMMUNICATION_PREFERENCES.isEnabled() && getUserLoginStatus.isAuthenticated()
    }

    private fun getCalendarReminderLabel(context: Context): String? {
        val minutes = sharedPreferencesUserSettingsStorage.getCount()
        // A count of 0 gives the "none" label; for example, 15 formats the minutes string with
        // "15". Null resources give null, which the caller turns into an empty string.
        if (minutes == 0) return context.resources?.getString(R.string.preference_calendar_reminder_none)
        return context.resources?.getString(
            R.string.preference_calendar_reminder_min,
            minutes.toString()
        )
    }

    fun getCalendarReminderOptions(context: Context): List<String> {
        val indexes = context.resources.getStringArray(R.array.settings_calendar_reminder)
        // The first array entry is always shown as "none", whatever its value; each later entry is
        // formatted as minutes. Positions match the raw array, which saveCalendarReminder relies
        // on.
        return indexes.mapIndexed { index, value ->
            if (index == 0) context.resources.getString(R.string.preference_calendar_reminder_none)
            else context.resources.getString(R.string.preference_calendar_reminder_min, value)
        }
    }

    /**
     * Order matters: index 0 means allowed and index 1 means not allowed, as loadSettingItems
     * picks by position.
     */
    fun getPermissionOptions(context: Context): List<String> {
        return listOf(
            context.resources.getString(PermissionAccessType.ALLOWED.title),
            context.resources.getString(PermissionAccessType.NOT_ALLOWED.title)
        )
    }

    private fun getSelectedLanguageName(context: Context): String? {
        // language_items and language_strings are parallel arrays, with a stored code in one and
        // its display name at the same index in the other.
        val items = context.resources.getStringArray(R.array.language_items).toList()
        val strings = context.resources.getStringArray(R.array.language_strings).toList()
        val index = items.indexOf(sharedPreferencesUserSettingsStorage.getLastSearch())
        // A stored value not found in items gives index -1, and getOrNull(-1) is null, so the
        // first display name is used.
        return strings.getOrNull(index) ?: strings.getOrNull(0)
    }

    fun getLanguageOptions(context: Context): List<String> {
        return context.resources.getStringArray(R.array.language_strings).toList()
    }

    /**
     * Maps the LANGUAGE row's display name back to the code at the same index. The row value must
     * match one of language_strings, as loadSettingItems and updateSettingValue set it.
     */
    fun getSelectedLanguage(context: Context): String {
        val selected = _settingItems.value.orEmpty().firstOrNull {
            it.option == SettingOption.LANGUAGE
        }?.value

        val items = context.resources.getStringArray(R.array.language_items).toList()
        val languageOptions = getLanguageOptions(context)

        val index = languageOptions.indexOfFirst { it == selected }

        return items[index]
    }

    fun loadSettingItems(context: Context) {
        // Each permission row shows "allowed" (index 0) when the permission or notifications are
        // on, and otherwise "not allowed" (index 1).
        val items = listOf(
            SettingViewData(
                SettingType.GENERAL,
                SettingOption.LANGUAGE,
                getSelectedLanguageName(context).orEmpty()
            ),
            SettingViewData(
                SettingType.GENERAL,
                SettingOption.CALENDAR_REMINDER,
                getCalendarReminderLabel(context).orEmpty()
            ),
            SettingViewData(
                SettingType.PERMISSIONS,
                SettingOption.NOTIFICATIONS,
                getPermissionOptions(context)[
                    if (Permissions.isNotificationsEnabled(context)) 0 else 1
                ]
            ),
            SettingViewData(
                SettingType.PERMISSIONS,
                SettingOption.ACCESS_TO_CALENDAR,
                getPermissionOptions(context)[
                    if (Permissions.hasCalendarPermission(context)) 0 else 1
                ]
            )
        )
        // Uses setValue rather than postValue, so this must be called on the main thread, as
        // LiveData requires.
        _settingItems.value = items
    }

    fun saveCalendarReminder(context: Context) {
        val selectedValue = _settingItems.value.orEmpty().firstOrNull {
            it.option == SettingOption.CALENDAR_REMINDER
        }?.value

        val indexesList = context.resources.getStringArray(R.array.settings_calendar_reminder).toList()
        val valuesList = getCalendarReminderOptions(context)

        // The displayed label is matched against the formatted options, and the raw array entry at
        // that index is stored. The CALENDAR_REMINDER row must hold one of those labels.
        val index = valuesList.indexOfFirst { it == selectedValue }
        sharedPreferencesUserSettingsStorage.setSelectedLocation(indexesList[index])
    }

    fun saveLanguage(context: Context) {
        val selectedValue = getSelectedLanguage(context)
        // Stores the language code, not the display name, through the store's setLastSearch, which
        // getSelectedLanguageName reads back.
        sharedPreferencesUserSettingsStorage.setLastSearch(selectedValue)
    }

    fun updateSettingValue(option: SettingOption, newValue: String) {
        val current = _settingItems.value.orEmpty()
        val index = current.indexOfFirst { it.option == option }
        // The matching row is changed in place and the same list instance is posted again. The
        // option must be present in the list.
        current[index].value = newValue
        _settingItems.postValue(current)
    }
}
