package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.Tab.TabEnrollments
import com.weldaza.fma.core.domain.Tab.TabSingleDayEnrollments

/**
 * Converts a [TabEnrollments] to a [TabSingleDayEnrollments], negating its [TabEnrollments.tabId].
 */
fun TabEnrollments.toNegatedDelta(): TabSingleDayEnrollments {
    // A tabId of 5 becomes -5. Name, sortOrder and groupIds carry over unchanged.
    return TabSingleDayEnrollments(-tabId, name, sortOrder, groupIds)
}
