package booking

import android.net.Uri

/**
 * Builds the app's links: internal deep links to the tabs, classes, appointments and the profile
 * schedule, and the shareable web links of classes. Implemented by DeepLinkFactory.
 */
interface BookingRepository {
    val baseUri: Uri
    val bookUri: Uri
    val buyUri: Uri
    val profileLink: String
    val googlePayLink: String

    fun buildWebClassUri(
        siteId: String?,
        locationId: String?,
        classInstanceId: String?,
        fromTab: String?,
        classDate: String?,
        primaryColor: String?,
        secondaryColor: String?,
        referrerName: String?
    ): Uri

    fun buildClassInstanceUri(
        siteId: Long,
        locationId: Long,
        classInstanceId: Long,
        region: String,
        isBookable: Boolean,
        isEnrollment: Boolean,
        fromTab: String?
    ): Uri

    fun buildAppointmentUri(siteId: Long, locationId: Long, appointmentId: Long, region: String, fromTab: String?): Uri

    fun buildScheduleUri(visitId: Long?): Uri

    fun buildClassShareUri(siteId: String?, locationId: String?, classInstanceId: String?, fromTab: String?): Uri
}
