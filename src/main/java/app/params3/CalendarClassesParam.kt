/*
 * Bundles a calendar id, its class entities and an optional first name.
 */
package app.params3

import com.weldaza.fma.core.domain.ClassEntity

class CalendarClassesParam(
    val calendarId: Long,
    val classes: List<ClassEntity>,
    val userFirstName: String?,
)
