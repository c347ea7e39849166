/*
 * Holds staff filter lists. Construction stably reorders fullStaffList so selected members come
 * first and each group keeps its prior order.
 */
package com.weldaza.fma.feature.book

import com.weldaza.fma.core.domain.StaffEntity

data class StaffFilterData(
  var fullStaffList: List<StaffEntity>,
  val selectedStaff: List<StaffEntity>
) {
    init {
        // Selected staff members come first
        this.fullStaffList = fullStaffList.sortedWith { a, b ->
            (!selectedStaff.contains(a)) compareTo (!selectedStaff.contains(b))
        }
    }
}
