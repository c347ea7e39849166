package com.weldaza.fma.feature.profile.presentation

/**
 * Combines two validation results; when both are invalid, the other result's reasons
 * are appended to this one's additional reasons.
 */
fun ValidationResult2.merge(other: ValidationResult2): ValidationResult2 {
    return when (this) {
        ValidationResult2.Valid -> other
        is ValidationResult2.Invalid -> when (other) {
            ValidationResult2.Valid -> this
            is ValidationResult2.Invalid -> {
                // Order is kept: this reason, then its additional reasons, then all of the other
                // result's reasons, including its primary one.
                val accumulatedReasons = additionalReasons + other.allReasons
                copy(additionalReasons = accumulatedReasons)
            }
        }
    }
}
