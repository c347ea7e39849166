package com.weldaza.fma.feature.profile.presentation

/**
 * Why a date field was refused: earlier than the first date allowed ([ValidationInvalid]) or later
 * than the last ([ValidationValid]).
 */
sealed class DateValidationError : ProfileEditorValidator.ValidationError {
    object ValidationInvalid : DateValidationError()
    object ValidationValid : DateValidationError()
}
