/*
 * Rejects a required string field when it is null, blank or exactly equal to an entry in a fixed
 * list. Whether the field is required comes from applying the injected predicate to the
 * required-field set fetched on each call. When the predicate is false, any value passes,
 * including a disallowed one.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.domain.ProfileFieldRequirements
import com.weldaza.fma.core.domain.fetchRequiredFields
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator

/**
 * Validates a string field against a disallow list of values.
 * Delegates required gate evaluation to the injected boolean predicate.
 */
internal class StringDisallowListValidator(
    private val disallowedStrings: List<String>,
    private val getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields,
    private val isRequired: (ProfileFieldRequirements) -> Boolean,
) : ProfileFieldValidator<String?> {

    object DisallowedValueError : ProfileEditorValidator.ValidationError

    override suspend fun validate(
        field: FieldValue<String?>,
        mode: ProfileFieldValidator.ValidationMode,
    ): FieldValidationResult {
        val isFieldRequired = isRequired(getRequiredSubscriberProfileFields.fetchRequiredFields())
        if (!isFieldRequired) return FieldValidationResult.Valid

        val value = field.value
        if (value.isNullOrBlank()) return FieldValidationResult.Invalid(ProfileEditorValidator.RequiredError)
        // Membership uses exact, case-sensitive equality, so with a list containing "N/A", the
        // value "n/a" passes.
        return if (value in disallowedStrings) FieldValidationResult.Invalid(DisallowedValueError) else FieldValidationResult.Valid
    }
}
