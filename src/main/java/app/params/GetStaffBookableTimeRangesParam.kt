/*
 * Holds a session type and start and end date-time strings. staffIds stays null unless it is
 * given.
 */
package app.params

import com.weldaza.fma.model.SessionType

data class GetStaffBookableTimeRangesParam(
    val sessionType: SessionType,
    val startDateTime: String,
    val endDateTime: String,
    val staffIds: List<Long>? = null
)
