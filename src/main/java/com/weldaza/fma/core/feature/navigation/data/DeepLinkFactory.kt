package com.weldaza.fma.core.feature.navigation.data

import android.net.Uri
import com.weldaza.fma.util.ScaCallbackUrls
import booking.BookingRepository

/**
 * Generates deeplinks to class, appointment and schedule screens, to the Book and Buy tabs and
 * to shareable class web pages.
 */
class DeepLinkFactory : BookingRepository {

    /**
     * Appends the invite-a-friend referral parameter.
     */
    private fun appendReferralParameter(builder: Uri.Builder): Uri.Builder {
        // The whole referrer string is encoded as one value, so '=' and '&' become %3D and %26 and
        // do not split into separate parameters.
        return builder.appendQueryParameter(
            "referrer",
            "utm_source=exampleapp&utm_campaign=invite_a_friend&utm_medium=share"
        )
    }

    /**
     * Returns a Uri to the web page of the class instance.
     *
     * @param siteId the site id of the business for this class.
     * @param locationId the location id for this class.
     * @param fromTab which tab to return to once leaving the class information screen.
     * @param classDate the date for this class instance.
     * @param primaryColor the primary branding color in hex
     * @param secondaryColor the secondary branding color in hex
     * @param referrerName the referrers name if available
     * @param classInstanceId the class instance id.
     *
     * @return the Uri to the class instance page.
     */
    override fun buildWebClassUri(
        siteId: String?,
        locationId: String?,
        classInstanceId: String?,
        fromTab: String?,
        classDate: String?,
        primaryColor: String?,
        secondaryColor: String?,
        referrerName: String?
    ): Uri {
        val builder = baseUri.buildUpon()
            .appendPath("siteId")
            .appendPath(siteId)
            .appendPath("locationId")
            .appendPath(locationId)
            .appendPath("class")
            .appendPath(classInstanceId)

        if (!fromTab.isNullOrEmpty()) {
            // The literal "tab" matches TAB_QUERY_PARAMETER, so web and internal links use the
            // same key.
            builder.appendQueryParameter("tab", fromTab)
        }

        // useWebLink=true is always set here; buildClassShareUri does not add it.
        var mbWebBuilder = builder
            .appendQueryParameter("classDate", classDate)
            .appendQueryParameter("primaryColor", primaryColor)
            .appendQueryParameter("secondaryColor", secondaryColor)
            .appendQueryParameter("referrerName", referrerName)
            .appendQueryParameter("useWebLink", "true")

        // The referral parameter is appended after all other query parameters.
        mbWebBuilder = appendReferralParameter(mbWebBuilder)
        return mbWebBuilder.build()
    }

    /**
     * Link to show the Book tab.
     */
    override val bookUri: Uri
        get() {
            return internalBaseUri.buildUpon()
                .appendQueryParameter(TAB_QUERY_PARAMETER, TAB_VALUE_BOOK)
                .build()
        }

    /**
     * Method will generate link to show the class details screen with the specified ids
     *
     * @param siteId                  site id
     * @param locationId              location id
     * @param classInstanceId         class instance id
     *
     * @return class details link
     */
    override fun buildClassInstanceUri(
        siteId: Long,
        locationId: Long,
        classInstanceId: Long,
        region: String,
        isBookable: Boolean,
        isEnrollment: Boolean,
        fromTab: String?
    ): Uri {
        val builder = internalBaseUri.buildUpon()
            .appendPath("class")
            .appendPath(classInstanceId.toString())
            .appendPath("siteId")
            .appendPath(siteId.toString())
            .appendPath("locationId")
            .appendPath(locationId.toString())
            .appendQueryParameter("region", region)
            .appendQueryParameter("isBookable", isBookable.toString())
            .appendQueryParameter("isEnrollment", isEnrollment.toString())
        // The tab parameter is added only when non-empty, so a null or empty fromTab leaves it
        // out.
        if (!fromTab.isNullOrEmpty()) {
            builder.appendQueryParameter(TAB_QUERY_PARAMETER, fromTab)
        }
        return builder.build()
    }

    /**
     * Base link used to generate web deeplinks from.
     */
    override val baseUri: Uri
        get() {
            // A new Uri is parsed on each access; callers extend it through buildUpon(), which
            // returns a builder.
            return Uri.parse("https://share.example")
        }

    /**
     * Link to show the Buy tab.
     */
    override val buyUri: Uri
        get() {
            return internalBaseUri.buildUpon()
                .appendQueryParameter(TAB_QUERY_PARAMETER, TAB_VALUE_BUY)
                .build()
        }

    /**
     * Method will generate link to show appointment details screen with the specified ids
     *
     * @param siteId                  site id
     * @param locationId              location id
     * @param appointmentId           Id for the appointment to show details.
     *
     * @return appointment details link
     */
    override fun buildAppointmentUri(
        siteId: Long,
        locationId: Long,
        appointmentId: Long,
        region: String,
        fromTab: String?
    ): Uri {
        val builder = internalBaseUri.buildUpon()
            .appendPath("appointment")
            .appendPath(appointmentId.toString())
            .appendPath("siteId")
            .appendPath(siteId.toString())
            .appendPath("locationId")
            .appendPath(locationId.toString())
            .appendQueryParameter("region", region)
        if (!fromTab.isNullOrEmpty()) {
            builder.appendQueryParameter(TAB_QUERY_PARAMETER, fromTab)
        }
        return builder.build()
    }

    /**
     * Link to show the Schedule tab, optionally pointing at the given visit.
     */
    override fun buildScheduleUri(visitId: Long?): Uri {
        val builder = Uri.parse("exampleapp://app.example/profile/schedule").buildUpon()
        visitId?.let { builder.appendQueryParameter(OBJECT_ID_QUERY_PARAMETER, it.toString()) }
        return builder.build()
    }

    /**
     * Callback link for SCA, based on the web base link when deeplinks are used for SCA.
     */
    override val profileLink: String
        get() {
            // The same flag picks the base here and is passed to appendScaPath.
            val hasDeeplink = ScaCallbackUrls.useDeeplinkForSca
            val builder = if (hasDeeplink) {
                baseUri.buildUpon()
            } else {
                Uri.Builder().scheme("exampleapp").authority("app.example")
            }

            return ScaCallbackUrls.appendScaPath(builder, hasDeeplink).build().toString()
        }

    /**
     * Deep link used for the google pay integration.
     */
    override val googlePayLink: String
        get() {
            return Uri.Builder()
                .scheme("exampleapp")
                .authority("app.example")
                .appendPath("payment")
                .appendPath("googlepay")
                .build().toString()
        }

    /**
     * Returns a Uri to the web page of the class instance for sharing, with the referral
     * parameter appended.
     *
     * @param siteId the site id of the business for this class.
     * @param locationId the location id for this class.
     * @param classInstanceId the class instance id.
     *
     * @return the Uri to the class instance page.
     */
    override fun buildClassShareUri(
        siteId: String?,
        locationId: String?,
        classInstanceId: String?,
        fromTab: String?
    ): Uri {
        val builder = baseUri.buildUpon()
            .appendPath("siteId")
            .appendPath(siteId)
            .appendPath("locationId")
            .appendPath(locationId)
            .appendPath("class")
            .appendPath(classInstanceId)

        if (!fromTab.isNullOrEmpty()) {
            builder.appendQueryParameter(TAB_QUERY_PARAMETER, fromTab)
        }

        return appendReferralParameter(builder)
            .build()
    }

    val internalBaseUri: Uri
        get() = Uri.parse("bma://internal");

    companion object {
        const val TAB_QUERY_PARAMETER = "tab"
        const val OBJECT_ID_QUERY_PARAMETER = "objectId"
        const val TAB_VALUE_BOOK = "book"
        const val TAB_VALUE_BUY = "buy"
    }
}
