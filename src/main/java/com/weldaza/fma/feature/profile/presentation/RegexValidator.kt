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

    object RegexMismatchError : ProfileEditorValidator.ValidationError

    override suspend fun validate(
        field: FieldValue<String?>,
        mode: ProfileFieldValidator.ValidationMode,
    ): ValidationResult2 {
        // Requirements are fetched on every call, so a change in them applies to the next
        // validation.
        val isFieldRequired = isRequired(getRequiredSubscriberProfileFields.fetchRequiredFields())
        // An optional field passes even when its value does not match the regex.
        if (!isFieldRequired) return ValidationResult2.Valid

        val value = field.value
        if (value.isNullOrBlank()) return ValidationResult2.Invalid(ProfileEditorValidator.RequiredError)
        // matches needs the whole value to fit the regex; a partial match fails.
        return if (regex.matches(value)) ValidationResult2.Valid else ValidationResult2.Invalid(RegexMismatchError)
    }
}
