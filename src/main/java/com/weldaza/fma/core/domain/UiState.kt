/*
 * Screen states: idle, error or empty.
 */
package com.weldaza.fma.core.domain

import androidx.annotation.StringRes

sealed class UiState {
    object Idle : UiState()

    /**
     * Error may hold text, a string resource id, both or neither; both default to null.
     */
    class ErrorState(val message: String? = null, @StringRes val messageRes: Int? = null) : UiState()

    object Empty : UiState()
}
