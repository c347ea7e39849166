/*
 * Holds the filter, paging and ordering options for a request and flattens them into a map of
 * string query parameters. Options left null are dropped from that map.
 */
package lanriria.params

import app.date.DateFormats
import com.weldaza.fma.core.data.remote.service.params.LanriRiaStatus
import java.time.ZonedDateTime

/**
 * userId and orderBy are public and do not appear in toQueryMap, so they have to be sent some
 * other way. page and pageSize default to 1, so LanriRiaQuery("u", includeClasses = true) gives
 * {includeClasses=true, page=1, pageSize=1}; passing null for them removes both keys. Both dates
 * are formatted with DateFormats.isoUtcDateTimeFormat.
 */
class LanriRiaQuery(
    val userId: String,
    private val includeWaitlist: Boolean? = null,
    private val includeEnrollments: Boolean? = null,
    private val includeAppointments: Boolean? = null,
    private val includeClasses: Boolean? = null,
    private val includeGuestVisits: Boolean? = null,
    private val ownerId: Int? = null,
    private val beforeDateInUtc: ZonedDateTime? = null,
    private val afterDateInUtc: ZonedDateTime? = null,
    private val page: Int? = 1,
    private val pageSize: Int? = 1,
    val orderBy: List<String>? = null,
    private val ascending: Boolean? = null,
    private val classVisitsStatus: LanriRiaStatus? = null
) {

    // Builds the request query parameters, leaving out those without a value
    fun toQueryMap(): Map<String, String> = mapOf(
        "includeWaitlist" to includeWaitlist?.toString(),
        "includeEnrollments" to includeEnrollments?.toString(),
        "includeAppointments" to includeAppointments?.toString(),
        "includeClasses" to includeClasses?.toString(),
        "includeGuestVisits" to includeGuestVisits?.toString(),
        "OwnerId" to ownerId?.toString(),
        "before" to beforeDateInUtc?.format(DateFormats.isoUtcDateTimeFormat),
        "after" to afterDateInUtc?.format(DateFormats.isoUtcDateTimeFormat),
        "page" to page?.toString(),
        "pageSize" to pageSize?.toString(),
        "ascending" to ascending?.toString(),
        "classVisits.status" to classVisitsStatus?.getValue()
    ).filterValues { it != null }
        .mapValues { it.value as String }

    /**
     * The empty companion object gives LanriRiaQuery.Companion as a target for extension
     * functions. It has no members of its own.
     */
    companion object
}
