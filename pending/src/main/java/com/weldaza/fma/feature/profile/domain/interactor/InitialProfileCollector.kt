package com.weldaza.fma.feature.profile.domain.interactor

import app.params4.GetEditSubscriberClientProfileViewParam
import mapper.toProfileState
import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.presentation.ProfileState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps each editor state to a ProfileState from preloaded form data, fetching only the states list
 * per emission.
 */
private class InitialProfileCollector<T>(
    private val collector: FlowCollector<ProfileState>,
    private val param: GetEditSubscriberClientProfileViewParam,
    private val formData: GetEditSubscriberClientProfileView.ProfileFormData,
    private val view: GetEditSubscriberClientProfileView,
    private val user: User
) : FlowCollector<SubscriberClientProfileEditorState> {

    override suspend fun emit(value: SubscriberClientProfileEditorState) {
        val requiredFields = formData.requiredFields

        // States depend on the emitted country, so they are reloaded on every emission instead of
        // being taken from formData.
        val statesForSelectedCountryResult =
            view.loadStatesFor(value.country.value, formData.requiredFields)

        val profileState = value.toProfileState(
            param,
            requiredFields,
            formData.genderOptions,
            formData.referralOptions,
            formData.countries,
            statesForSelectedCountryResult,
            user,
            formData.liabilityWaiver,
        )

        // This runs only after the states load returns, so no ProfileState is emitted without its
        // states result.
        collector.emit(profileState)

    }
}
