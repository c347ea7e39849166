/*
 * Holds the state for a screen that edits a subscriber client's profile. Every field setter wraps
 * its value in FieldValue.Pending and sends an Update action through submitIntention; Discard and
 * Save go through the same channel. Once initProfileParams supplies parameters, the profile view
 * flow is collected into stateFlow, which feeds both state and provinceOptions. Opt-in rules are
 * read once at construction to set the WhatsApp flag. publishUpdates sends Save with a deferred,
 * waits for it, records analytics and reports the ApiResult to the caller.
 */
package com.weldaza.fma.feature.profile

import app.analytics.Analytics
import app.analytics.trackFeatureAction
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import breadcrumbs.CancelEventLabels
import breadcrumbs.LateCancelEventLabels
import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.Region
import com.weldaza.fma.core.domain.invoke
import com.weldaza.fma.core.functional.ApiResult
import com.weldaza.fma.core.functional.FilterableValidatingAdapter
import com.weldaza.fma.core.functional.SuspendComposeResult
import com.weldaza.fma.feature.login.domain.interactor.RefreshAccessToken
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfileEntity
import com.weldaza.fma.feature.profile.domain.interactor.GetConnectUserProfileUri
import com.weldaza.fma.feature.profile.domain.interactor.GetConsumerProfileOptInRules
import com.weldaza.fma.feature.profile.domain.interactor.GetEditSubscriberClientProfileView
import com.weldaza.fma.feature.profile.domain.interactor.SubmitPendingProfileChangeIntention
import com.weldaza.fma.feature.profile.domain.toNoneProvince
import com.weldaza.fma.feature.profile.presentation.FieldValue
import com.weldaza.fma.feature.profile.presentation.ProfileState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import app.params5.ProfileEditorAction
import logging.Logger2
import app.params4.GetEditSubscriberClientProfileViewParam
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import java.time.LocalDate

class EditSubscriberClientProfileViewModel(
    getEditConnectUserProfileUri: GetConnectUserProfileUri,
    private val submitIntention: SubmitPendingProfileChangeIntention,
    private val refreshToken: RefreshAccessToken,
    private val getProfileView: GetEditSubscriberClientProfileView,
    private val optInRules: GetConsumerProfileOptInRules
) : ViewModel() {

    /**
     * Stays LoadingState until the profile view flow emits its first value.
     */
    private val stateFlow = MutableStateFlow<ProfileState>(ProfileState.LoadingState)
    /**
     * Stays false until loadOptInRules posts the value from the first opt-in rules emission.
     */
    private val whatsAppEnabledLiveData = MutableLiveData(false)
    private val whatsAppEnabledStatus: LiveData<Boolean> = whatsAppEnabledLiveData
    /**
     * asLiveData collects stateFlow only while the LiveData has active observers.
     */
    private val stateLiveData: LiveData<ProfileState> = stateFlow.asLiveData()

    /**
     * Stays null until initProfileParams runs, and relaunchProfileView does nothing while it is
     * null.
     */
    private var profileParams: GetEditSubscriberClientProfileViewParam? = null
    /**
     * Kept so that launchProfileView can cancel the previous collection before it starts a new
     * one.
     */
    private var profileViewJob: Job? = null

    init {
        // This runs on the IO dispatcher, so loadOptInRules has to use postValue rather than
        // setValue.
        viewModelScope.launch(Dispatchers.IO) {
            loadOptInRules()
        }
    }

    /**
     * Each call launches its own coroutine, so setters return at once. A failure to submit is only
     * logged, and the caller never sees it.
     */
    private fun updateState(updateFn: (SubscriberClientProfileEditorState) -> SubscriberClientProfileEditorState) {
        viewModelScope.launch {
            try {
                submitIntention(ProfileEditorAction.Update(updateFn))
            } catch (cause: Throwable) {
                Logger2.error(cause, "Error sending message to pendingChangesActor")
            }
        }
    }

    /**
     * Computed once, when the ViewModel is constructed.
     */
    val editProfileUri: Uri = getEditConnectUserProfileUri()

    val state: LiveData<ProfileState>
        get() = stateLiveData

    /**
     * Emits an empty list whenever the current state has no form view or no province view.
     */
    private val provinceOptionsLiveData: LiveData<List<FilterableValidatingAdapter.SearchItem<Region>>> =
        stateFlow
            .map { it.profileFormView?.provinceView?.items ?: listOf() }
            .asLiveData()

    val provinceOptions: LiveData<List<FilterableValidatingAdapter.SearchItem<Region>>>
        get() = provinceOptionsLiveData

    /**
     * Even a null value is wrapped as Pending, so clearing a field still counts as an edit.
     */
    fun setReferredBy(value: ReferralOption?) = updateState { s -> s.copy(referredBy = FieldValue.Pending(value)) }
    fun setCellPhone(value: String?) = updateState { s -> s.copy(cellPhone = FieldValue.Pending(value)) }
    fun setHomePhone(value: String?) = updateState { s -> s.copy(homePhone = FieldValue.Pending(value)) }

    /**
     * Only the first call has any effect, and later params are ignored. Call relaunchProfileView
     * to reload with the stored params.
     */
    fun initProfileParams(params: GetEditSubscriberClientProfileViewParam) {
        if (profileParams == null) {
            profileParams = params
            relaunchProfileView()
        }
    }

    /**
     * Sends a Discard action. As in updateState, a submit failure is only logged.
     */
    fun validatePendingChanges() {
        viewModelScope.launch {
            try {
                submitIntention(ProfileEditorAction.Discard)
            } catch (cause: Throwable) {
                Logger2.error(cause, "Error sending message to pendingChangesActor")
            }
        }
    }

    private fun launchProfileView(profileViewParams: GetEditSubscriberClientProfileViewParam) {
        // Without this cancel, two collections could both write stateFlow and an older flow could
        // overwrite newer state.
        profileViewJob?.cancel()
        profileViewJob = getProfileView(profileViewParams)
            .onEach { state ->
                stateFlow.value = state
            }.launchIn(viewModelScope)
    }

    private suspend fun loadOptInRules() {
        // Only the first emission is taken, so later rule changes never reach
        // whatsAppEnabledLiveData.
        val rules = optInRules().first()

        this.whatsAppEnabledLiveData.postValue(rules.isWhatsAppEnabled)
    }

    /**
     * The label is the only value that varies. Name, feature, region, screen and action are fixed
     * for every event.
     */
    private fun trackStatusFor(label: String) {
        trackFeatureAction(
            name = Analytics.EventName.editClientProfile,
            feature = Analytics.ElementId.clientProfile,
            region = Analytics.NavSource.menu,
            screen = Analytics.Screens.editClientProfile.screen,
            action = LateCancelEventLabels.clientProfileLabel(),
            status = label
        )
    }

    /**
     * Like the other setters, it replaces one field with a Pending value and leaves every other
     * field as it was.
     */
    fun setGender(value: GenderOptionEntity?) = updateState { s -> s.copy(gender = FieldValue.Pending(value)) }
    fun setEmergencyContactEmail(value: String?) = updateState { s -> s.copy(emergencyContactEmail = FieldValue.Pending(value)) }
    fun setLastName(value: String?) = updateState { s -> s.copy(lastName = FieldValue.Pending(value)) }
    fun setFirstName(value: String?) = updateState { s -> s.copy(firstName = FieldValue.Pending(value)) }
    fun setBirthDate(value: LocalDate) = updateState { s -> s.copy(birthDate = FieldValue.Pending(value)) }

    // Keeps the selected province only while it still belongs to the newly chosen country
    fun setCountry(value: Country?) = updateState { s ->
        if (s.state.value?.countryCode == value?.code) {
            s.copy(country = FieldValue.Pending(value))
        } else {
            s.copy(
                country = FieldValue.Pending(value),
                state = FieldValue.Pending(value?.toNoneProvince())
            )
        }
    }

    fun setOptIn(value: Boolean) = updateState { s -> s.copy(emailOptIn = FieldValue.Pending(value)) }

    fun setAddress(value: String?) = updateState { s -> s.copy(address = FieldValue.Pending(value)) }
    fun setCity(value: String?) = updateState { s -> s.copy(city = FieldValue.Pending(value)) }
    fun setEmergencyContactRelationship(value: String?) = updateState { s -> s.copy(emergencyContactRelationship = FieldValue.Pending(value)) }
    fun setPostalCode(value: String?) = updateState { s -> s.copy(zip = FieldValue.Pending(value)) }
    fun setEmergencyContactPhone(value: String?) = updateState { s -> s.copy(emergencyContactPhone = FieldValue.Pending(value)) }
    fun setEmergencyContact(value: String?) = updateState { s -> s.copy(emergencyContactName = FieldValue.Pending(value)) }
    fun setWorkPhone(value: String?) = updateState { s -> s.copy(workPhone = FieldValue.Pending(value)) }
    fun setWaiverAgreement(value: LiabilityWaiverAgreementState) = updateState { s -> s.copy(liabilityWaiverAgreementState = FieldValue.Pending(value)) }
    fun setMiddleName(value: String?) = updateState { s -> s.copy(middleName = FieldValue.Pending(value)) }

    /**
     * The province is not checked against the selected country here.
     */
    fun setProvince(value: Region?) = updateState { s -> s.copy(state = FieldValue.Pending(value)) }

    val isWhatsAppEnabled: LiveData<Boolean>
        get() = whatsAppEnabledStatus

    /**
     * Reuses the stored params, so the result matches the last initProfileParams call.
     */
    fun relaunchProfileView() {
        profileParams?.let { paramValue ->
            launchProfileView(paramValue)
        }
    }

    /**
     * Order matters: the "saving" event is tracked, then the Save action is sent, then the result
     * is awaited. The "saved" or "not saved" event follows, and only after that is completion
     * called.
     */
    fun publishUpdates(completion: (ApiResult<SubscriberClientProfileEntity>) -> Unit) {
        viewModelScope.launch {
            trackStatusFor(CancelEventLabels.saving())
            // The Save handler completes this deferred with the saved profile, or fails it, and
            // await suspends until one of those happens.
            val completable = CompletableDeferred<SubscriberClientProfileEntity>()
            // Unlike updateState, this call has no try/catch, so a failure here ends the coroutine
            // without calling completion.
            submitIntention(ProfileEditorAction.Save(completable))
            // SuspendComposeResult turns the awaited outcome into either ApiResultSuccess or
            // ApiResultError, and the when below handles both.
            val completionResult = SuspendComposeResult { completable.await() }
            when (completionResult) {
                is ApiResult.ApiResultSuccess -> trackStatusFor(CancelEventLabels.saved())
                is ApiResult.ApiResultError -> trackStatusFor(CancelEventLabels.notSaved())
            }
            // completion runs inside the viewModelScope coroutine, after the outcome has been
            // tracked.
            completion(completionResult)
        }
    }

    /**
     * The result of refreshToken is discarded.
     */
    fun reloadIdentity() {
        viewModelScope.launch {
            refreshToken()
        }
    }

    /**
     * viewModelScope is cancelled once the ViewModel is cleared, and that stops the profile view
     * collection and any save still waiting.
     */
    override fun onCleared() {
        super.onCleared()
        submitIntention.reset()
    }
}
