/*
 * Holds a fixed set of cancel-sheet states, exposed read-only through a getter.
 */
package com.cyvotor.cyvalin.viewmodel

internal object CancelSheetStates {
    /**
     * Confirmation is not in this set, so membership tests separate it from these four.
     */
    private val CANCEL_SHEET_STATES =
        setOf<CancelSheetState>(
            CancelSheetState.Progress,
            ErrorState,
            ProcessingState,
            NotAllowed,
        )

    internal val cancelSheetStates: Set<CancelSheetState>
        get() = CANCEL_SHEET_STATES
}
