/*
 * Builds the starting state of the profile editor from a stored subscriber profile, wrapping every
 * value in ProfileFieldState.Original. Most fields are copied straight from the profile. Country
 * and state come from the region argument instead. Gender and referredBy come from the caller as
 * already-resolved options rather than being read from the profile. The liability release is
 * converted with toLiabilityWaiverAgreementState before it is wrapped.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.SubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.UserRegion
import com.weldaza.fma.feature.profile.domain.toLiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.presentation.FieldValue as ProfileFieldState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState

/**
 * A null gender or referredBy is wrapped as it is, giving an Original that holds null.
 */
fun SubscriberClientProfile.toProfileEditorState(
    region: UserRegion,
    referredBy: ReferralOption?,
    gender: GenderOptionEntity?,
): SubscriberClientProfileEditorState {
    val self = this
    val liabilityWaiverAgreement = self.liabilityRelease.toLiabilityWaiverAgreementState()
    // Some editor fields take profile fields with different names: mobilePhone fills cellPhone,
    // addressLine fills address and postalCode fills zip.
    return SubscriberClientProfileEditorState(
        liabilityWaiverAgreementState = ProfileFieldState.Original(liabilityWaiverAgreement),
        cellPhone = ProfileFieldState.Original(self.mobilePhone),
        workPhone = ProfileFieldState.Original(self.workPhone),
        homePhone = ProfileFieldState.Original(self.homePhone),
        country = ProfileFieldState.Original(region.country),
        address = ProfileFieldState.Original(self.addressLine),
        city = ProfileFieldState.Original(self.city),
        state = ProfileFieldState.Original(region.province),
        zip = ProfileFieldState.Original(self.postalCode),
        emergencyContactName = ProfileFieldState.Original(self.emergencyContactInfoName),
        emergencyContactRelationship = ProfileFieldState.Original(self.emergencyContactInfoRelationship),
        emergencyContactPhone = ProfileFieldState.Original(self.emergencyContactInfoPhone),
        emergencyContactEmail = ProfileFieldState.Original(self.emergencyContactInfoEmail),
        birthDate = ProfileFieldState.Original(self.birthDate),
        gender = ProfileFieldState.Original(gender),
        referredBy = ProfileFieldState.Original(referredBy),
        firstName = ProfileFieldState.Original(self.firstName),
        middleName = ProfileFieldState.Original(self.middleName),
        lastName = ProfileFieldState.Original(self.lastName),
        emailOptIn = ProfileFieldState.Original(self.emailOptIn),
    )
}
