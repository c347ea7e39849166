/*
 * Sealed states of the cancel sheet, covering confirmation and in-progress cancellation.
 */
package com.cyvotor.cyvalin.viewmodel

internal sealed interface CancelSheetState {
    data object Confirmation : CancelSheetState
    data object Progress : CancelSheetState
}
