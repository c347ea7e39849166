package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.SubscriberClientProfile
import com.weldaza.fma.feature.profile.domain.UserRegion
import com.weldaza.fma.feature.profile.domain.toLiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.presentation.ProfileFieldState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState

/**
 * Every field starts as Original, the unedited value. Country and state come from region, not the
 * profile, and gender and referral arrive already resolved by the caller.
 */
fun SubscriberClientProfile.toProfileEditorState(
    region: UserRegion,
    referredBy: ReferralOption?,
    gender: GenderOptionEntity?,
): SubscriberClientProfileEditorState {
    val self = this
    val liabilityWaiverAgreement = self.liabilityRelease.toLiabilityWaiverAgreementState()
    return SubscriberClientProfileEditorState(
        liabilityWaiverAgreement = ProfileFieldState.Original(liabilityWaiverAgreement),
        mobilePhone = ProfileFieldState.Original(self.mobilePhone),
        workPhone = ProfileFieldState.Original(self.workPhone),
        homePhone = ProfileFieldState.Original(self.homePhone),
        country = ProfileFieldState.Original(region.country),
        addressLineOne = ProfileFieldState.Original(self.addressLine),
        city = ProfileFieldState.Original(self.city),
        state = ProfileFieldState.Original(region.province),
        postalCode = ProfileFieldState.Original(self.postalCode),
        emergencyContactName = ProfileFieldState.Original(self.emergencyContactName),
        emergencyContactRelationship = ProfileFieldState.Original(self.emergencyContactRelationship),
        emergencyContactPhone = ProfileFieldState.Original(self.emergencyContactPhone),
        emergencyContactEmail = ProfileFieldState.Original(self.emergencyContactEmail),
        birthDate = ProfileFieldState.Original(self.birthDate),
        gender = ProfileFieldState.Original(gender),
        referredBy = ProfileFieldState.Original(referredBy),
        firstName = ProfileFieldState.Original(self.firstName),
        middleName = ProfileFieldState.Original(self.middleName),
        lastName = ProfileFieldState.Original(self.lastName),
        allowStudioEmails = ProfileFieldState.Original(self.isEmailOptIn),
    )
}
