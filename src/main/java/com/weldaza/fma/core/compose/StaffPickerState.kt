package com.weldaza.fma.core.compose

/**
 * These are plain vars, not Compose state, so changing them alone does not trigger recomposition.
 */
class StaffPickerState : VisibilityController() {
    var staffNames: List<String> = emptyList()
    var selectedStaff: String? = null
}
