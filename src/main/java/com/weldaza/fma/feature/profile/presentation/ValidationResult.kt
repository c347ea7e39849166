/*
 * A Valid or Invalid outcome, also typed as ProfileEditorValidator.ValidatorMarker.
 */
package com.weldaza.fma.feature.profile.presentation

sealed class ValidationResult : ProfileEditorValidator.ValidatorMarker {
    object Valid : ValidationResult()
    object Invalid : ValidationResult()
}
