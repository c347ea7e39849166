/*
 * Describes one page of a visit query: page size is required, page defaults to 1, and flags pick
 * the visit kinds, with guest visits the only kind left out by default.
 */
package app.params5

import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import java.time.ZonedDateTime

data class GetVisitsParam(
    val pageSize: Int,
    val page: Int = 1,
    val includeWaitlist: Boolean = true,
    val includeEnrollments: Boolean = true,
    val includeAppointments: Boolean = true,
    val includeClasses: Boolean = true,
    val includeGuestVisits: Boolean = false,
    val direction: VisitEntityDirection = VisitEntityDirection.ALL,
    val signedInOnly: Boolean = false,
    val ascending: Boolean = false,
    val after: ZonedDateTime? = null,
)
