/*
 * Gathers the display state of the profile form's fields into one value, so the form can be drawn
 * from a single snapshot. Choice fields use AutoCompleteFieldView typed by their domain entity,
 * and text inputs use StringFieldView. Two plain flags show or hide the emergency-contact group
 * and the additional-info header.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.Region
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState

data class ProfileFormView(
    val genderView: AutoCompleteFieldView<GenderOptionEntity>,
    val referralView: AutoCompleteFieldView<ReferralOption>,
    val countryView: AutoCompleteFieldView<Country>,
    val provinceView: AutoCompleteFieldView<Region>,
    val birthDateView: ProfileBirthDateView,
    val liabilityWaiverView: FieldView<LiabilityWaiverAgreementState, Boolean>,
    val emailOptInView: BooleanFieldView,
    val firstNameView: StringFieldView,
    val lastNameView: StringFieldView,
    val cellPhoneView: StringFieldView,
    val workPhoneView: StringFieldView,
    val homePhoneView: StringFieldView,
    val addressView: StringFieldView,
    val cityView: StringFieldView,
    val postalCodeView: StringFieldView,
    val emergencyContactName: StringFieldView,
    val emergencyContactRelationshipView: StringFieldView,
    val emergencyContactPhoneView: StringFieldView,
    val emergencyContactEmailView: StringFieldView,
    val middleNameView: StringFieldView,
    val emergencyContactGroupVisible: Boolean,
    val additionalInfoHeaderVisible: Boolean
)
