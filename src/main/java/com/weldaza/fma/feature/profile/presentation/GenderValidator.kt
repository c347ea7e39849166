/*
 * Validates a gender choice in one of two ways, chosen by the mode. Lenient mode only demands a
 * value with a non-blank name when gender is required. Strict mode also checks the value against
 * the option list from `GetGenderOptions`, accepting anything when that list is empty.
 */
package com.weldaza.fma.feature.profile.presentation

import androidx.compose.runtime.internal.StabilityInferred
import params.GenderOptionsParam
import com.weldaza.fma.core.domain.GenderOptionEntity
import com.weldaza.fma.feature.profile.domain.interactor.GetGenderOptions
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator

@StabilityInferred(parameters = 1)
class GenderValidator(
    private val getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields,
    private val getGenderOptions: GetGenderOptions,
) : ProfileFieldValidator<GenderOptionEntity?> {

    private fun FieldValue<GenderOptionEntity?>.isMissing(): Boolean = !hasValue()

    /**
     * A null entity or one whose name is blank counts as missing.
     */
    private fun FieldValue<GenderOptionEntity?>.hasValue(): Boolean = !this.value?.name.isNullOrBlank()

    private suspend fun isRequired(): Boolean = getRequiredSubscriberProfileFields().isGenderRequired

    private suspend fun validateLenient(field: FieldValue<GenderOptionEntity?>): FieldValidationResult {
        return when {
            // In lenient mode, a value with a name passes without being checked against the
            // options, and the required fields are fetched only when the value is missing.
            field.hasValue() -> FieldValidationResult.Valid
            isRequired() -> FieldValidationResult.Invalid(RequiredGender)
            else -> FieldValidationResult.Valid
        }
    }

    private suspend fun validateStrict(field: FieldValue<GenderOptionEntity?>): FieldValidationResult {
        // Returns before fetching the options, so an optional field never triggers that fetch.
        if (!isRequired()) return FieldValidationResult.Valid

        val validGenderOptions = getGenderOptions(GenderOptionsParam())
        // An empty option list accepts every value, including a missing one.
        if (validGenderOptions.isEmpty()) return FieldValidationResult.Valid

        return when {
            // Membership is tested before missingness, so a listed entity with a blank name still
            // passes.
            field.value in validGenderOptions -> FieldValidationResult.Valid
            // An unlisted value with a blank name is reported as `RequiredGender`, while any other
            // unlisted value is reported as `InvalidGender`.
            field.isMissing() -> FieldValidationResult.Invalid(RequiredGender)
            else -> FieldValidationResult.Invalid(InvalidGender)
        }
    }

    override suspend fun validate(
        field: FieldValue<GenderOptionEntity?>,
        mode: ProfileFieldValidator.ValidationMode,
    ): FieldValidationResult {
        // The `when` covers both modes, so adding a new mode requires a new branch here.
        return when (mode) {
            ProfileFieldValidator.ValidationMode.LENIENT -> validateLenient(field)
            ProfileFieldValidator.ValidationMode.STRICT -> validateStrict(field)
        }
    }

    //region Errors
    @StabilityInferred(parameters = 1)
    object RequiredGender : ProfileEditorValidator.ValidationError
    @StabilityInferred(parameters = 1)
    object InvalidGender : ProfileEditorValidator.ValidationError
    //endregion
}
