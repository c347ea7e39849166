package com.weldaza.fma.feature.profile.domain.interactor

import app.params4.GetEditSubscriberClientProfileViewParam
import app.profile.AllowCreateSubscriberClientProfileResult
import profile.SubscriberClientProfileResult
import app.profile.mapper.FullNameMapper
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.presentation.PhoneNumberState
import com.weldaza.fma.feature.profile.presentation.ProfileState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<ProfileState>.emitLoggedInProfileView(
    view: GetEditSubscriberClientProfileView,
    identity: User,
    param: GetEditSubscriberClientProfileViewParam,
    allowEdit: Boolean,
    siteSettings: AllowCreateSubscriberClientProfileResult
) {
    val allowEditTheirName = DevelopmentFlags.EDIT_PROFILE_NAME_CUSTODIAN.isEnabled()
            && identity !is User.RelatedUser
    val formData = view.fetchFormData(param)
    // Names are required only when they are editable. This changes the fetched formData before it
    // reaches either flow.
    formData.requiredFields.apply {
        firstName = allowEditTheirName
        lastName = allowEditTheirName
    }
    when (val profileState = view.getSelectedProfile.invoke()) {
        is SubscriberClientProfileResult.Available -> {
            // Without edit rights only the full-name row is emitted.
            if (allowEdit) {
                emitAll(view.flowMergedProfileView(profileState, param, formData, identity))
            } else {
                emit(
                    ProfileState.AccountLoadedState(
                        FullNameMapper.toFullNameRow(
                            identity,
                            param.emptyFullName, param.emptyFullNameColor, param.fullNameColor
                        )
                    )
                )
            }
        }

        is SubscriberClientProfileResult.Error -> {
            // A load failure is rethrown to whoever collects this flow rather than emitted as a
            // state.
            throw profileState.throwable
        }

        is SubscriberClientProfileResult.Unavailable -> {
            // With no profile, the editor opens with initial values if the site allows creation.
            // Otherwise a call-to-create screen is shown.
            if (siteSettings.allowCreateSubscriberClientProfile) {
                emitAll(
                    view.flowInitialProfileView(
                        param,
                        formData,
                        identity
                    )
                )
            } else {
                val phone1 = siteSettings.rawPhoneNumber
                val phone2 = siteSettings.displayPhoneNumber
                // Both the raw and the display number must be present. If only one is set, the
                // phone falls back to unavailable.
                val phoneNumber = if (null != phone1 && null != phone2) {
                    PhoneNumberState.PhoneNumberAvailable(
                        phone1,
                        phone2
                    )
                } else {
                    PhoneNumberState.PhoneNumberUnavailable
                }
                emit(ProfileState.CallToCreateState(phoneNumber))
            }
        }
    }
}
