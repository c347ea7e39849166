package lanriria

import java.time.ZonedDateTime

/**
 * Counts an identity user's visits at one studio location between two instants (the
 * location-scoped visit count).
 */
data class VisitCountV2Request(
    val wIdentityUserId: String,
    val after: ZonedDateTime,
    val before: ZonedDateTime,
    val locationId: Int,
    val siteId: Long,
)
