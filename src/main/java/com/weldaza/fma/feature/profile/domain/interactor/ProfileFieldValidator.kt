package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.feature.profile.presentation.FieldValue
import com.weldaza.fma.feature.profile.presentation.FieldValidationResult

/**
 * Interface for profile field validation.
 */
interface ProfileFieldValidator<T> {

    /**
     * Validates a profile field.
     *
     * @param field The field to validate
     * @param mode The validation mode
     * @return ValidationResult indicating if the field is valid
     */
    suspend fun validate(field: FieldValue<T>, mode: ValidationMode): FieldValidationResult

    /**
     * Validation modes
     */
    enum class ValidationMode {
        STRICT,

        LENIENT
    }

    /**
     * Default implementation that always returns valid
     */
    class Default<T> : ProfileFieldValidator<T> {
        /**
         * Both field and mode are ignored, so a field checked with this validator never fails in
         * STRICT or LENIENT mode.
         */
        override suspend fun validate(
            field: FieldValue<T>,
            mode: ValidationMode
        ): FieldValidationResult {
            return FieldValidationResult.Valid
        }
    }
}
