/*
 * A field check is either valid, or invalid with one or more reason markers.
 */
package com.weldaza.fma.feature.profile.presentation

sealed class FieldValidationResult {
    object Valid : FieldValidationResult()
    data class Invalid(
        val reason: ProfileEditorValidator.ValidatorMarker,
        val additionalReasons: List<ProfileEditorValidator.ValidatorMarker> = emptyList()
    ) : FieldValidationResult() {
        /**
         * The primary reason comes first: A with [B, C] gives [A, B, C].
         */
        val allReasons: List<ProfileEditorValidator.ValidatorMarker> =
            listOf(reason) + additionalReasons
    }
}
