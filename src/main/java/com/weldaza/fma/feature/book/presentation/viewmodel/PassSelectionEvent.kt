/*
 * Events from pass selection; only POPassSelected carries data, namely the chosen pass id.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

sealed class PassSelectionEvent {
    object DismissPassEvent: PassSelectionEvent()
    object RetryPassEvent: PassSelectionEvent()
    object ClosePassEvent: PassSelectionEvent()

    data class POPassSelected(val passId: String): PassSelectionEvent()
}
