/*
 * Turns a whole profile editor state into a validated copy by running each field through its own
 * injected validator, all with the same validation mode. The public entry point forwards to one
 * builder that makes a new state in which each field it passes becomes a FieldValue.Validated,
 * holding the original value alongside its validator's result. Two fields need special handling:
 * the region field is checked together with the country, and the birth date validator is picked by
 * profile type. The nested marker types give validation outcomes one shared supertype.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.domain.Country
import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.Region
import com.weldaza.fma.feature.profile.domain.LiabilityWaiverAgreementState
import com.weldaza.fma.feature.profile.domain.ProfileType
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator

/**
 * Validator for the Profile Editor.
 *
 * This class holds a set of field-specific validators for each field in the Profile Editor.
 * It's used when validating the entire Profile Editor state.
 */
class ProfileEditorValidator(
    private val liabilityWaiverValidator: ProfileFieldValidator<LiabilityWaiverAgreementState>,
    private val cellPhoneValidator: ProfileFieldValidator<String?>,
    private val workPhoneValidator: ProfileFieldValidator<String?>,
    private val homePhoneValidator: ProfileFieldValidator<String?>,
    private val countryValidator: ProfileFieldValidator<Country?>,
    private val addressValidator: ProfileFieldValidator<String?>,
    private val cityValidator: ProfileFieldValidator<String?>,
    private val stateValidator: ProfileFieldValidator<Pair<Country?, Region?>>,
    private val zipValidator: ProfileFieldValidator<String?>,
    private val emergencyContactNameValidator: ProfileFieldValidator<String?>,
    private val emergencyContactRelationshipValidator: ProfileFieldValidator<String?>,
    private val emergencyContactPhoneValidator: ProfileFieldValidator<String?>,
    private val emergencyContactEmailValidator: ProfileFieldValidator<String?>,
    private val genderValidator: ProfileFieldValidator<GenderOptionEntity?>,
    private val referredByValidator: ProfileFieldValidator<ReferralOption?>,
    private val firstNameValidator: ProfileFieldValidator<String?>,
    private val middleNameValidator: ProfileFieldValidator<String?>,
    private val lastNameValidator: ProfileFieldValidator<String?>,
    private val emailOptInValidator: ProfileFieldValidator<Boolean>,
    private val custodianBirthdateValidator: DateValidator,
    private val dependentBirthdateValidator: DateValidator,
) {
    // The shared type parameter T ties the field's value type to the validator's input type, so
    // pairing a field with the wrong validator fails to compile. The receiver itself, not just its
    // value, is handed to the validator. The function suspends because the validator's validate
    // call suspends.
    private suspend fun <T> FieldValue<T>.validate(
        validator: ProfileFieldValidator<T>,
        validationMode: ProfileFieldValidator.ValidationMode
    ): FieldValue.Validated<T> {
        // The value is copied over unchanged and only the result is new, so validating never
        // alters what the user entered.
        return FieldValue.Validated(
            value = this.value,
            result = validator.validate(this, validationMode)
        )
    }

    // This cannot use the generic helper above. The state validator takes a Pair<Country?,
    // Region?>, while the stored field holds only a Region?, so a region can only be judged
    // against its country.
    private suspend fun validateProvince(
        state: SubscriberClientProfileEditorState,
        validationMode: ProfileFieldValidator.ValidationMode,
    ): FieldValue.Validated<Region?> {
        // The pair is built from the raw input country, not from the validated country, so this
        // call does not depend on the order of the fields in the builder. For example, a chosen
        // country with no region sends (country, null) to the validator, and the returned
        // Validated keeps only the null region as its value.
        return FieldValue.Validated(
            value = state.state.value,
            result = stateValidator.validate(
                FieldValue.Pending(state.country.value to state.state.value),
                validationMode
            )
        )
    }

    // The arguments are evaluated one after another in the order written, each awaiting its own
    // suspending validator. No field reads another field's result, and the region step reads only
    // the raw country.
    private suspend fun validateInternal(
        state: SubscriberClientProfileEditorState,
        validationMode: ProfileFieldValidator.ValidationMode,
        profileType: ProfileType,
    ): SubscriberClientProfileEditorState {
        // A new state object is built, and the state passed in is not modified here.
        return SubscriberClientProfileEditorState(
            liabilityWaiverAgreementState = state.liabilityWaiverAgreementState.validate(
                liabilityWaiverValidator,
                validationMode
            ),
            cellPhone = state.cellPhone.validate(cellPhoneValidator, validationMode),
            workPhone = state.workPhone.validate(workPhoneValidator, validationMode),
            homePhone = state.homePhone.validate(homePhoneValidator, validationMode),
            country = state.country.validate(countryValidator, validationMode),
            address = state.address.validate(addressValidator, validationMode),
            city = state.city.validate(cityValidator, validationMode),
            state = validateProvince(state, validationMode),
            zip = state.zip.validate(zipValidator, validationMode),
            emergencyContactName = state.emergencyContactName.validate(
                emergencyContactNameValidator, validationMode
            ),
            emergencyContactRelationship = state.emergencyContactRelationship.validate(
                emergencyContactRelationshipValidator, validationMode
            ),
            emergencyContactPhone = state.emergencyContactPhone.validate(
                emergencyContactPhoneValidator, validationMode
            ),
            emergencyContactEmail = state.emergencyContactEmail.validate(
                emergencyContactEmailValidator, validationMode
            ),
            birthDate = state.birthDate.validate(
                if (profileType == ProfileType.CUSTODIAN) {
                    // Only ProfileType.CUSTODIAN selects the custodian birth date rules.
                    custodianBirthdateValidator
                } else {
                    // Every profile type other than CUSTODIAN falls through to the dependent birth
                    // date rules.
                    dependentBirthdateValidator
                },
                validationMode
            ),
            gender = state.gender.validate(genderValidator, validationMode),
            referredBy = state.referredBy.validate(referredByValidator, validationMode),
            firstName = state.firstName.validate(firstNameValidator, validationMode),
            middleName = state.middleName.validate(middleNameValidator, validationMode),
            lastName = state.lastName.validate(lastNameValidator, validationMode),
            emailOptIn = state.emailOptIn.validate(emailOptInValidator, validationMode),
        )
    }

    /**
     * Validates the given [SubscriberClientProfileEditorState] with the specified [ProfileFieldValidator.ValidationMode].
     *
     * @param state The [SubscriberClientProfileEditorState] to validate.
     * @param validationMode The [ProfileFieldValidator.ValidationMode] to validate the state with.
     * @param profileType The profile type to validate the state with.
     * @return The validated [SubscriberClientProfileEditorState].
     */
    suspend fun validateState(
        state: SubscriberClientProfileEditorState,
        validationMode: ProfileFieldValidator.ValidationMode,
        profileType: ProfileType,
    ): SubscriberClientProfileEditorState {
        // Validation is done in a single pass with no retries.
        return validateInternal(state, validationMode, profileType)
    }

    // Default is an object with no state, so every use of it refers to the same instance.
    object Default : ValidatorMarker

    // A common supertype that lets Default, RequiredError and ValidationError implementations be
    // handled as one type.
    interface ValidatorMarker

    /** A required field left empty. */
    object RequiredError : ValidatorMarker

    /** A field whose value breaks one of its validator's rules. */
    interface ValidationError : ValidatorMarker
}
