/*
 * Holds an optional start time for a visit count, null by default.
 */
package app.params5

import java.time.ZonedDateTime

data class GetVisitCountParam(
    val after: ZonedDateTime? = null,
)
