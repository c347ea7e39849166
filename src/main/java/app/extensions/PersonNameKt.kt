/*
 * Joins the trimmed first and last names, or returns name when either one is empty.
 */
package app.extensions

import com.weldaza.fma.core.domain.StaffEntity

fun StaffEntity.fullName(): String = if (firstName.isNotEmpty() && lastName.isNotEmpty()) {
    "${firstName.trim()} ${lastName.trim()}"
} else {
    name
}
