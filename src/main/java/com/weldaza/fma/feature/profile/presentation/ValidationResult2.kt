package com.weldaza.fma.feature.profile.presentation

sealed class ValidationResult2 {
    object Valid : ValidationResult2()
    data class Invalid(
        val reason: ProfileEditorValidator.ValidatorMarker,
        val additionalReasons: List<ProfileEditorValidator.ValidatorMarker> = emptyList()
    ) : ValidationResult2() {
        /**
         * The primary reason always comes first, followed by the additional reasons in their given
         * order.
         */
        val allReasons: List<ProfileEditorValidator.ValidatorMarker> =
            listOf(reason) + additionalReasons
    }
}
