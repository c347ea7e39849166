package com.weldaza.fma.core.compose

import com.weldaza.fma.core.domain.StaffEntity

/**
 * What a staff picker offers and which staff are picked. An empty selection stands for "all staff".
 */
class StaffFilterState {
    val staff: MutableList<StaffEntity> = mutableListOf()

    var selected: List<StaffEntity> = emptyList()

    /** Forgets the offered staff and the selection, once the picker is closed. */
    fun reset() {
        staff.clear()
        selected = emptyList()
    }
}
