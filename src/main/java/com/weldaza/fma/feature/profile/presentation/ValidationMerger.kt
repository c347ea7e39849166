package com.weldaza.fma.feature.profile.presentation

/**
 * Combines two validation results; when both are invalid, the other result's reasons
 * are appended to this one's additional reasons.
 */
fun FieldValidationResult.merge(other: FieldValidationResult): FieldValidationResult {
    return when (this) {
        FieldValidationResult.Valid -> other
        is FieldValidationResult.Invalid -> when (other) {
            FieldValidationResult.Valid -> this
            is FieldValidationResult.Invalid -> {
                // Order is kept: this reason, then its additional reasons, then all of the other
                // result's reasons, including its primary one.
                val accumulatedReasons = additionalReasons + other.allReasons
                copy(additionalReasons = accumulatedReasons)
            }
        }
    }
}
