/*
 * Moves profile data between the editable form state, the save request and the screen state. Two
 * save mappers flatten the editor state into a SubscriberClientProfile, turning missing text into
 * "", missing codes and names into empty strings and a missing birth date into LocalDate.MAX. The
 * screen mapper builds one view per field with the FieldStateFactory builders, derives group
 * visibility from the required-field settings, then validates the editor state to choose between a
 * finished state and an editable form. The merge function combines a pending editor state with the
 * current one field by field, using private helpers for the waiver and for the other fields.
 */
package app.profile.mapper

import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.LiabilityWaiver
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.Region
import com.weldaza.fma.core.domain.SubscriberClientProfile
import com.weldaza.fma.core.domain.SubscriberProfileRequiredFields
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.SubscriberClientProfileEntity
import com.weldaza.fma.feature.profile.domain.User
import com.weldaza.fma.feature.profile.presentation.ProfileEditorValidator
import com.weldaza.fma.feature.profile.presentation.FieldValue
import com.weldaza.fma.feature.profile.presentation.ProfileFieldState
import com.weldaza.fma.feature.profile.presentation.ProfileFormView
import com.weldaza.fma.feature.profile.presentation.ProfileSaveButtonView
import com.weldaza.fma.feature.profile.presentation.ProfileState
import com.weldaza.fma.feature.profile.presentation.SubscriberClientProfileEditorState
import com.weldaza.fma.feature.profile.presentation.ValidationResult
import com.weldaza.fma.feature.profile.presentation.createLiabilityWaiverValidator
import app.params4.GetEditSubscriberClientProfileViewParam
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Identity and email come from the connect user and every other value from this editor state.
 * isCompany is always false. isMale is true only when the gender name matches "male" ignoring
 * case, so "Male" gives true; a null gender gives false, because Kotlin's nullable String.equals
 * returns false for a null receiver and a non-null argument.
 */
fun SubscriberClientProfileEditorState.fromConnectUser(
    fromConnectUser: ConnectUserProfile,
    siteId: NumericValue
) = SubscriberClientProfile(
    identityUserId = fromConnectUser.identityUserId,
    siteId = siteId,
    addressLine = address.value ?: "",
    birthDate = birthDate.value ?: LocalDate.MAX,
    city = city.value ?: "",
    countryCode = country.value?.code.orEmpty(),
    email = fromConnectUser.email,
    emailOptIn = emailOptIn.value,
    emergencyContactInfoEmail = emergencyContactEmail.value ?: "",
    emergencyContactInfoName = emergencyContactName.value ?: "",
    emergencyContactInfoPhone = emergencyContactPhone.value ?: "",
    emergencyContactInfoRelationship = emergencyContactRelationship.value ?: "",
    firstName = firstName.value ?: "",
    gender = gender.value?.name.orEmpty(),
    homePhone = homePhone.value ?: "",
    isCompany = false,
    isMale = gender.value?.name.equals("male", ignoreCase = true),
    mobilePhone = cellPhone.value ?: "",
    liabilityRelease = liabilityWaiverAgreementState.value.booleanValue,
    middleName = middleName.value ?: "",
    postalCode = zip.value ?: "",
    lastName = lastName.value ?: "",
    referredBy = referredBy.value?.name.orEmpty(),
    state = state.value?.code.orEmpty(),
    workPhone = workPhone.value ?: ""
)

/**
 * Produces the same mapping as fromConnectUser except that identity and email come from the client
 * profile entity, so a field added to one mapper needs adding to the other as well.
 */
fun SubscriberClientProfileEditorState.fromClientProfile(
    fromClientProfile: SubscriberClientProfileEntity,
    siteId: NumericValue
) = SubscriberClientProfile(
    identityUserId = fromClientProfile.identityUserId,
    siteId = siteId,
    addressLine = address.value ?: "",
    birthDate = birthDate.value ?: LocalDate.MAX,
    city = city.value ?: "",
    countryCode = country.value?.code.orEmpty(),
    email = fromClientProfile.subscriberClientProfile.email,
    emailOptIn = emailOptIn.value,
    emergencyContactInfoEmail = emergencyContactEmail.value ?: "",
    emergencyContactInfoName = emergencyContactName.value ?: "",
    emergencyContactInfoPhone = emergencyContactPhone.value ?: "",
    emergencyContactInfoRelationship = emergencyContactRelationship.value ?: "",
    firstName = firstName.value ?: "",
    gender = gender.value?.name.orEmpty(),
    homePhone = homePhone.value ?: "",
    isCompany = false,
    isMale = gender.value?.name.equals("male", ignoreCase = true),
    mobilePhone = cellPhone.value ?: "",
    liabilityRelease = liabilityWaiverAgreementState.value.booleanValue,
    middleName = middleName.value ?: "",
    postalCode = zip.value ?: "",
    lastName = lastName.value ?: "",
    referredBy = referredBy.value?.name.orEmpty(),
    state = state.value?.code.orEmpty(),
    workPhone = workPhone.value ?: ""
)

/**
 * Each error-mapper default ignores the marker it receives and returns one fixed message from
 * params, so every failure on a field shows the same text unless a mapper is passed in.
 */
fun SubscriberClientProfileEditorState.toProfileEditorResult(
    params: GetEditSubscriberClientProfileViewParam,
    requiredFields: SubscriberProfileRequiredFields,
    genderOptions: List<GenderOptionEntity>,
    referralOptions: List<ReferralOption>,
    countryList: List<Country>,
    stateList: List<Region>,
    userIdentityInfo: User,
    liabilityWaiverEntity: LiabilityWaiver,
    birthDateFormatter: DateTimeFormatter = params.birthDateFormatter,
    minDate: LocalDate = params.minBirthDate,
    maxDate: LocalDate = params.maxBirthDate,
    requiredFieldError: (ProfileEditorValidator.ValidatorMarker) -> String = { params.fieldRequiredErrorMessage },
    dateErrorMapper: (ValidationResult) -> String = { params.dateInvalidErrorMessage },
    countryErrorMapper: (ProfileEditorValidator.ValidatorMarker) -> String = { params.countryRequiredErrorMessage },
    stateErrorMapper: (ProfileEditorValidator.ValidatorMarker) -> String = { params.stateRequiredErrorMessage }
): ProfileState {
    // Gender and state receive notApplicableText; referral does not, and it uses
    // toSimpleSelectionField instead of toSelectionField.
    val genderFormView = gender.optionEditor(
        required = requiredFields.isGenderRequired,
        options = genderOptions,
        notApplicableText = params.notApplicableText,
        errorMapper = requiredFieldError
    )
    val referralFormView = referredBy.toSimpleSelectionField(
        required = requiredFields.isReferredByRequired,
        options = referralOptions,
        errorMapper = requiredFieldError
    )
    // Country is required regardless of requiredFields and has its own error message.
    val countryFormView = country.countryEditor(
        required = true,
        options = countryList,
        errorMapper = countryErrorMapper
    )
    val stateFormView = state.toSelectionField(
        required = requiredFields.isStateRequired,
        options = stateList,
        notApplicableText = params.notApplicableText,
        errorMapper = stateErrorMapper
    )
    val birthDateFormView = birthDate.dateFieldState(
        isRequiredMarkedVisible = requiredFields.isBirthDateRequired,
        formatter = birthDateFormatter,
        minDate = minDate,
        maxDate = maxDate,
        genericErrorMapper = requiredFieldError,
        dateErrorMapper = dateErrorMapper
    )
    // The waiver counts as required only when it is both enabled and required; if either check is
    // false, it is not enforced.
    val liabilityWaiverFormView = createLiabilityWaiverValidator(
        liabilityWaiverAgreementState,
        required = liabilityWaiverEntity.isEnabled() && liabilityWaiverEntity.isRequired(),
        errorMapper = requiredFieldError
    )
    val emailOptInFormView = emailOptIn.booleanFieldState(
        errorMapper = requiredFieldError
    )
    // Because textFieldState ties visibility to this flag, every text field whose required setting
    // is false is hidden from the form.
    val firstNameFormView = firstName.textFieldState(
        isRequiredMarkedVisible = requiredFields.isFirstNameRequired,
        errorMapper = requiredFieldError
    )
    val lastNameFormView = lastName.textFieldState(
        isRequiredMarkedVisible = requiredFields.isLastNameRequired,
        errorMapper = requiredFieldError
    )
    val mobilePhoneFormView = cellPhone.textFieldState(
        isRequiredMarkedVisible = requiredFields.isMobilePhoneRequired,
        errorMapper = requiredFieldError
    )
    val workPhoneFormView = workPhone.textFieldState(
        isRequiredMarkedVisible = requiredFields.isWorkPhoneRequired,
        errorMapper = requiredFieldError
    )
    val homePhoneFormView = homePhone.textFieldState(
        isRequiredMarkedVisible = requiredFields.isHomePhoneRequired,
        errorMapper = requiredFieldError
    )
    val addressFormView = address.textFieldState(
        isRequiredMarkedVisible = requiredFields.isAddressRequired,
        errorMapper = requiredFieldError
    )
    val cityFormView = city.textFieldState(
        isRequiredMarkedVisible = requiredFields.isCityRequired,
        errorMapper = requiredFieldError
    )
    val postalFormView = zip.textFieldState(
        isRequiredMarkedVisible = requiredFields.isPostalCodeRequired,
        errorMapper = requiredFieldError
    )
    // All four emergency contact fields share isEmergencyContactRequired, which also sets the
    // group's visibility below, so the group and its fields appear or disappear together.
    val emergencyContactNameFormView = emergencyContactName.textFieldState(
        isRequiredMarkedVisible = requiredFields.isEmergencyContactRequired,
        errorMapper = requiredFieldError
    )
    val emergencyContactRelationshipFormView = emergencyContactRelationship.textFieldState(
        isRequiredMarkedVisible = requiredFields.isEmergencyContactRequired,
        errorMapper = requiredFieldError
    )
    val emergencyContactEmailFormView = emergencyContactEmail.textFieldState(
        isRequiredMarkedVisible = requiredFields.isEmergencyContactRequired,
        errorMapper = requiredFieldError
    )
    val emergencyContactPhoneFormView = emergencyContactPhone.textFieldState(
        isRequiredMarkedVisible = requiredFields.isEmergencyContactRequired,
        errorMapper = requiredFieldError
    )
    val middleNameFormView = middleName.textFieldState(
        isRequiredMarkedVisible = requiredFields.isMiddleNameRequired,
        errorMapper = requiredFieldError
    )
    val shouldShowEmergencyContact = requiredFields.isEmergencyContactRequired
    // The additional-info header is visible if any of its four fields is required; for example,
    // only isGenderRequired being true still shows it.
    val shouldShowAdditionalInfo = requiredFields.isBirthDateRequired
            || requiredFields.isMiddleNameRequired
            || requiredFields.isGenderRequired
            || requiredFields.isReferredByRequired

    val formView = ProfileFormView(
        genderView = genderFormView,
        referralView = referralFormView,
        countryView = countryFormView,
        provinceView = stateFormView,
        birthDateView = birthDateFormView,
        liabilityWaiverView = liabilityWaiverFormView,
        emailOptInView = emailOptInFormView,
        firstNameView = firstNameFormView,
        lastNameView = lastNameFormView,
        cellPhoneView = mobilePhoneFormView,
        workPhoneView = workPhoneFormView,
        homePhoneView = homePhoneFormView,
        addressView = addressFormView,
        cityView = cityFormView,
        postalCodeView = postalFormView,
        emergencyContactName = emergencyContactNameFormView,
        emergencyContactRelationshipView = emergencyContactRelationshipFormView,
        emergencyContactEmailView = emergencyContactEmailFormView,
        emergencyContactPhoneView = emergencyContactPhoneFormView,
        middleNameView = middleNameFormView,
        emergencyContactGroupVisible = shouldShowEmergencyContact,
        additionalInfoHeaderVisible = shouldShowAdditionalInfo

    )

    // When the user has no full name, params supply the placeholder text and its colour.
    val userIdentityView = userIdentityInfo.toFullNameRow(
        emptyFullName = params.emptyFullName,
        emptyFullNameColor = params.emptyFullNameColor,
        fullNameColor = params.fullNameColor
    )

    // validate() runs on the editor state itself, not on the views built above; a VALID result
    // gives Finished, which carries no save-button view.
    return if (validate() == SubscriberClientProfileEditorState.ValidationState.VALID) {
        ProfileState.Finished(formView, userIdentityView)
    } else {
        // Any result other than VALID keeps the form editable, with the save button visible and
        // enabled.
        ProfileState.FormLoaded(
            saveButtonView = ProfileSaveButtonView(
                visible = true,
                enabled = true
            ),
            profileFormView = formView,
            identityView = userIdentityView
        )
    }
}

/**
 * Each field is taken from pending when that field is Pending or Validated, otherwise from this
 * state; for example, a Pending firstName in pending wins, while an unresolved one leaves the
 * current firstName in place. The waiver field follows its own rule in pickLiabilityWaiverState.
 */
fun SubscriberClientProfileEditorState.mergePendingState(
    pending: SubscriberClientProfileEditorState
): SubscriberClientProfileEditorState {
    return SubscriberClientProfileEditorState(
        liabilityWaiverAgreementState = pickLiabilityWaiverState(
            client = this,
            pending = pending
        ),
        cellPhone = selectPreferredField(pending, this) { cellPhone },
        workPhone = selectPreferredField(pending, this) { workPhone },
        homePhone = selectPreferredField(pending, this) { homePhone },
        gender = selectPreferredField(pending, this) { gender },
        address = selectPreferredField(pending, this) { address },
        city = selectPreferredField(pending, this) { city },
        country = selectPreferredField(pending, this) { country },
        state = selectPreferredField(pending, this) { state },
        zip = selectPreferredField(pending, this) { zip },
        emergencyContactName = selectPreferredField(pending, this) { emergencyContactName },
        emergencyContactRelationship = selectPreferredField(pending, this) { emergencyContactRelationship },
        emergencyContactEmail = selectPreferredField(pending, this) { emergencyContactEmail },
        emergencyContactPhone = selectPreferredField(pending, this) { emergencyContactPhone },
        birthDate = selectPreferredField(pending, this) { birthDate },
        referredBy = selectPreferredField(pending, this) { referredBy },
        firstName = selectPreferredField(pending, this) { firstName },
        middleName = selectPreferredField(pending, this) { middleName },
        lastName = selectPreferredField(pending, this) { lastName },
        emailOptIn = selectPreferredField(pending, this) { emailOptIn }
    )
}

// A pending waiver edit wins; otherwise an accepted waiver on the client is kept.
private fun pickLiabilityWaiverState(
    client: SubscriberClientProfileEditorState,
    pending: SubscriberClientProfileEditorState
): ProfileFieldState<LiabilityWaiverAgreementState> {
    // The order of these branches matters: a pending edit is checked first, so it overrides even
    // an accepted waiver on the client.
    return when {
        pending.liabilityWaiverAgreementState is FieldValue.Pending -> pending.liabilityWaiverAgreementState
        // When pending is not Pending and the client's value is not YES, the pending field is
        // returned even if it is unresolved, unlike selectPreferredField, which would fall back to
        // the client.
        client.liabilityWaiverAgreementState.value == LiabilityWaiverAgreementState.YES -> client.liabilityWaiverAgreementState
        else -> pending.liabilityWaiverAgreementState
    }
}

// Takes the field from [preferred] when it passes [takePreferredIf], else from [fallback].
private fun <D, T : ProfileFieldState<D>> selectPreferredField(
    preferred: SubscriberClientProfileEditorState,
    fallback: SubscriberClientProfileEditorState,
    takePreferredIf: (T) -> Boolean = { it.isResolvedField() },
    selector: SubscriberClientProfileEditorState.() -> T
): T {
    // The selector is applied to preferred first, and it runs on fallback only when the predicate
    // rejects that result.
    val preferredField = selector(preferred)
    return if (takePreferredIf(preferredField)) {
        preferredField
    } else {
        selector(fallback)
    }
}

/**
 * Any field state other than these two counts as unresolved, so selectPreferredField takes the
 * fallback's field.
 */
private fun ProfileFieldState<*>.isResolvedField(): Boolean {
    return this is FieldValue.Pending || this is FieldValue.Validated
}
