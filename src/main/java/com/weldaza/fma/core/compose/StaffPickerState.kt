package com.weldaza.fma.core.compose

/**
 * These are plain vars, not Compose state, so changing them alone does not trigger recomposition.
 */
class StaffPickerState : VisibilityController() {
    var staffNames: List<String> = emptyList()
    var selectedStaff: String? = null

    /** Back to the state the picker starts in: hidden, with no names and no selection. */
    fun reset() {
        staffNames = emptyList()
        selectedStaff = null
        hide()
    }
}
