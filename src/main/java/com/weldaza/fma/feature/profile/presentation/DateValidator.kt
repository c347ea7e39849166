/*
 * Validates a date against the bounds `minDate` and `maxDate`, but only when the injected
 * `isRequired` predicate, applied to the required profile fields, returns true. `LocalDate.MAX`
 * stands for an empty date, and the validation mode is ignored.
 */
package com.weldaza.fma.feature.profile.presentation

import androidx.compose.runtime.internal.StabilityInferred
import com.weldaza.fma.core.domain.SubscriberProfileRequiredFields
import com.weldaza.fma.feature.profile.domain.interactor.GetRequiredSubscriberProfileFields
import com.weldaza.fma.feature.profile.domain.interactor.ProfileFieldValidator
import java.time.LocalDate

@StabilityInferred(parameters = 0)
class DateValidator(
    private val getRequiredSubscriberProfileFields: GetRequiredSubscriberProfileFields,
    private val minDate: LocalDate,
    private val maxDate: LocalDate,
    private val isRequired: (SubscriberProfileRequiredFields) -> Boolean,
) : ProfileFieldValidator<LocalDate?> {

    override suspend fun validate(
        field: FieldValue<LocalDate?>,
        mode: ProfileFieldValidator.ValidationMode,
    ): FieldValidationResult {
        // If required
        return when {
            // The required fields are fetched on each call. When the field is not required, any
            // value, including null, passes.
            isRequired(getRequiredSubscriberProfileFields()) -> {
                when {
                    // Date is empty
                    field.value!! == LocalDate.MAX -> FieldValidationResult.Invalid(ProfileEditorValidator.RequiredError)
                    // Date before min possible date
                    field.value!!.isBefore(minDate) -> FieldValidationResult.Invalid(DateValidationError.ValidationInvalid)
                    // Date after max possible date
                    field.value!!.isAfter(maxDate) -> FieldValidationResult.Invalid(DateValidationError.ValidationValid)
                    // Passed all checks
                    else -> FieldValidationResult.Valid
                }
            }
            // Date is not required
            else -> {
                FieldValidationResult.Valid
            }
        }
    }
}
