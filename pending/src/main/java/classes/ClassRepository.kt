package classes

import app.booking.ClassBookingSettings
import app.domain.messages.ImportResult

/** Classes of the Connect API: the schedule, booking settings, booking and cancelling. */
interface ClassRepository {

    /** The business's class booking settings; the defaults when they cannot be had. */
    suspend fun getClassBookingSettings(businessStandardId: String): ClassBookingSettings

    /** Books the user into the class, or onto its waitlist. */
    suspend fun addClient(siteId: String, userId: String, classId: Long, waitlist: Boolean)

    /** Cancels the user's booking (by its visit id) or waitlist entry. */
    suspend fun cancelClass(siteId: String, userId: String, classId: String, isWaitlist: Boolean)

    /** The site's classes between the dates, for the user, as an [ImportResult]. */
    suspend fun getClasses(
        siteId: String,
        locationId: Long?,
        userId: String?,
        programIds: List<Int>?,
        startDate: String,
        endDate: String,
        includeRelatedPrograms: Boolean,
    ): ImportResult?
}
