/*
 * Validates the referral option chosen in the profile editor, with the rule set picked by
 * ValidationMode. STRICT checks the chosen option against the list from GetReferralTypes, while
 * LENIENT only checks that an option with a non-blank id is present. Both ask
 * GetRequiredSubscriberProfileFields on every call whether the field is required.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.feature.profile.domain.interactor.GetReferralTypes
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator

class ReferralTypeValidator(
    private val getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields,
    private val getReferralTypes: GetReferralTypes,
) : ProfileFieldValidator<ReferralOption?> {
    /**
     * Returned in either mode when the field is required but holds no option or one whose id is
     * blank.
     */
    object MissingReferralType : ProfileEditorValidator.ValidatorMarker

    /**
     * Returned only in STRICT mode, for an option with a non-blank id that is absent from the
     * loaded referral types.
     */
    object InvalidReferralType : ProfileEditorValidator.ValidatorMarker

    override suspend fun validate(
        field: ProfileFieldState<ReferralOption?>,
        mode: ProfileFieldValidator.ValidationMode,
    ): FieldValidationResult {
        return when (mode) {
            ProfileFieldValidator.ValidationMode.STRICT -> validateStrict(field)
            ProfileFieldValidator.ValidationMode.LENIENT -> validateLenient(field)
        }
    }

    private fun isEmpty(field: ProfileFieldState<ReferralOption?>): Boolean {
        return !hasText(field)
    }

    private fun hasText(field: ProfileFieldState<ReferralOption?>): Boolean {
        // A null option and an option whose id is null, empty or whitespace all count as empty.
        return !field.value?.id.isNullOrBlank()
    }

    private suspend fun isRequired(): Boolean {
        return getRequiredSubscriberProfileFields().isReferredByRequired
    }

    private suspend fun validateStrict(field: ProfileFieldState<ReferralOption?>): FieldValidationResult {
        if (!isRequired()) {
            return FieldValidationResult.Valid
        }

        val options = getReferralTypes()
        // An empty option list turns the check off, so any value, null included, passes when there
        // is nothing to choose from.
        if (options.isEmpty()) {
            return FieldValidationResult.Valid
        }

        // The list lookup comes before the emptiness test, so only values not found in the options
        // reach the missing-or-invalid split below.
        if (options.contains(field.value)) {
            return FieldValidationResult.Valid
        }

        if (isEmpty(field)) {
            return FieldValidationResult.Invalid(MissingReferralType)
        }

        return FieldValidationResult.Invalid(InvalidReferralType)
    }

    private suspend fun validateLenient(field: ProfileFieldState<ReferralOption?>): FieldValidationResult {
        // A non-blank id passes without consulting the option list, so an option that is no longer
        // offered still passes in this mode.
        if (hasText(field)) {
            return FieldValidationResult.Valid
        }

        if (isRequired()) {
            return FieldValidationResult.Invalid(MissingReferralType)
        }

        return FieldValidationResult.Valid
    }
}
