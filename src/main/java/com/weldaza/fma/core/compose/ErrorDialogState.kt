/*
 * Holds which dialog to show, and showDialog stores the type before making it visible.
 */
package com.weldaza.fma.core.compose

class ErrorDialogState : VisibilityController() {
    var dialogType: DialogType? = null
        private set

    fun showDialog(dialogType: DialogType) {
        this.dialogType = dialogType
        super.show()
    }
}
