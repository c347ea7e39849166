package extensions

import com.weldaza.fma.core.domain.StaffEntity

/** The staff member's first and last name; blank when both are empty (callers trim it). */
fun StaffEntity.fullName(): String = "$firstName $lastName"
