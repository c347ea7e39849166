/*
 * Reports a required error for a null or blank string when the injected predicate marks the field
 * required in the fetched required-field set, and accepts everything else.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.domain.ProfileFieldRequirements
import com.weldaza.fma.core.domain.fetchRequiredFields
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator

/**
 * Generic presence validator for String fields.
 * Delegates required gate evaluation to the injected boolean predicate.
 */
internal class StringPresenceValidator(
    private val getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields,
    private val isRequired: (ProfileFieldRequirements) -> Boolean,
) : ProfileFieldValidator<String?> {

    override suspend fun validate(
        field: FieldValue<String?>,
        mode: ProfileFieldValidator.ValidationMode,
    ): FieldValidationResult {
        val isFieldRequired = isRequired(getRequiredSubscriberProfileFields.fetchRequiredFields())
        // A field that is not required passes even when empty, so its value is never inspected.
        if (!isFieldRequired) return FieldValidationResult.Valid

        // isNullOrBlank treats whitespace-only input such as "   " as missing.
        return if (field.value.isNullOrBlank()) {
            FieldValidationResult.Invalid(ProfileEditorValidator.RequiredError)
        } else {
            FieldValidationResult.Valid
        }
    }
}
