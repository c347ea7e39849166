/*
 * Checks a nullable string field in three steps: it asks the injected predicate whether the
 * current required-field set makes this field required, it rejects a missing or blank value, and
 * it then requires the whole value to match the regex.
 */
package com.weldaza.fma.feature.profile.presentation

import com.weldaza.fma.core.domain.ProfileFieldRequirements
import com.weldaza.fma.core.domain.fetchRequiredFields
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator

/**
 * Generic regex presence validator for String fields.
 * Delegates required gate evaluation to the injected boolean predicate.
 */
internal class RegexValidator(
    private val getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields,
    private val regex: Regex,
    private val isRequired: (ProfileFieldRequirements) -> Boolean,
) : ProfileFieldValidator<String?> {

    /**
     * Returned only when a non-blank value of a required field fails the full-string match.
     */
    object RegexMismatchError : ProfileEditorValidator.ValidationError

    override suspend fun validate(
        field: FieldValue<String?>,
        mode: ProfileFieldValidator.ValidationMode,
    ): FieldValidationResult {
        val isFieldRequired = isRequired(getRequiredSubscriberProfileFields.fetchRequiredFields())
        if (!isFieldRequired) return FieldValidationResult.Valid

        val value = field.value
        if (value.isNullOrBlank()) return FieldValidationResult.Invalid(ProfileEditorValidator.RequiredError)
        // matches tests the entire value, so with a pattern of exactly five digits, "12345x"
        // fails; blank input never reaches this line.
        return if (regex.matches(value)) FieldValidationResult.Valid else FieldValidationResult.Invalid(RegexMismatchError)
    }
}
