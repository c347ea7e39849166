/*
 * Records which booking dialog to show and whether to hide add-to-calendar. showDialog sets both
 * values together, and this class never clears either.
 */
package com.weldaza.fma.feature.book

import com.weldaza.fma.core.compose.VisibilityController

class BookingDialogState : VisibilityController() {
    var dialogType: BookingState? = null
        private set

    var hideAddToCalendar: Boolean = false
        private set

    /**
     * Both fields are assigned before show(), so anything that reads them once the dialog is
     * visible sees the new values.
     */
    fun showDialog(dialogType: BookingState, hideAddToCalendar: Boolean) {
        this.dialogType = dialogType
        this.hideAddToCalendar = hideAddToCalendar
        this.show()
    }
}
