package lanriria.params

import app.date.DateFormats
import java.time.ZonedDateTime

/**
 * Counts an identity user's class visits of an owner between two instants; [queryMap] holds the
 * query filters (the user id goes in the path).
 */
data class VisitCountRequest(
    val wIdentityUserId: String,
    val wOwnerId: Int,
    val before: ZonedDateTime,
    val after: ZonedDateTime,
) {
    val queryMap: Map<String, String>
        get() = mapOf(
            "OwnerId" to wOwnerId.toString(),
            "before" to before.format(DateFormats.isoUtcDateTimeFormat),
            "after" to after.format(DateFormats.isoUtcDateTimeFormat),
        )
}
