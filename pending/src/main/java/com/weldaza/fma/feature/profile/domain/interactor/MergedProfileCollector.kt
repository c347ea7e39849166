package com.weldaza.fma.feature.profile.domain.interactor

import app.params4.GetEditSubscriberClientProfileViewParam
import app.profile.mapper.ProfileStateMapper
import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.presentation.ProfileState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.flow.FlowCollector

class MergedProfileCollector<T>(
    private val collector: FlowCollector<ProfileState>,
    private val param: GetEditSubscriberClientProfileViewParam,
    private val formData: GetEditSubscriberClientProfileView.ProfileFormData,
    private val view: GetEditSubscriberClientProfileView,
    private val identity: User
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: T is erased at runtime, so a value that is not a
        // SubscriberClientProfileEditorState throws ClassCastException here.
        val state = value as SubscriberClientProfileEditorState
        // State options are reloaded on every emission for the current country, so a country
        // change in the editor changes the offered states.
        val profileState = ProfileStateMapper.toProfileState(
            currentState = state,
            param = param,
            requiredFields = formData.requiredFields,
            genderOptions = formData.genderOptions,
            referralOptions = formData.referralOptions,
            countryOptions = formData.countries,
            stateOptions = view.loadStatesFor(
                state.country.value,
                formData.requiredFields
            ),
            identity = identity,
            liabilityWaiver = formData.liabilityWaiver
        )
        collector.emit(profileState)
    }
}
