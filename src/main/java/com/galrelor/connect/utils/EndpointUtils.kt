/*
 * Builds REST request URLs and header maps for the endpoint held in EndpointStore. The endpoint is
 * read again on each call, so a change of endpoint or base URL applies to the next request. Each
 * call returns a fresh header map that callers can add to, and the auth and amount variants start
 * from the default headers.
 */
package com.galrelor.connect.utils

/**
 * URLs and headers of the REST API calls made with Volley. All URLs hang off the selected
 * endpoint's api base ("<api>rest/..."), refresh tokens off its identity base.
 */
object EndpointUtils {

    @JvmStatic
    fun getEndpoint(): Endpoint = EndpointStore.getEndpoint()

    private val api: String get() = getEndpoint().api + "rest/"

    /** Headers of every API call made without a user token. */
    @JvmStatic
    fun getDefaultHeaders(): HashMap<String, String> = hashMapOf(
        "Api-Key" to getEndpoint().v3ApiKey,
        "Accept" to "application/json",
    )

    /** Headers of a token grant: the app client's Basic authorization. */
    @JvmStatic
    fun getBaseHeaders(): HashMap<String, String> = hashMapOf("Authorization" to getEndpoint().baseHeader)

    /**
     * The default map has no Authorization key, so the result carries both the API key and the
     * user's bearer token.
     */
    @JvmStatic
    fun getAuthHeaders(token: auth.AccessToken): HashMap<String, String> =
        getDefaultHeaders().apply { put("Authorization", "Bearer ${token.getAccessToken()}") }

    /** Default headers plus the amount of a billing item. */
    @JvmStatic
    fun getHeadersFor(amount: String): HashMap<String, String> = getDefaultHeaders().apply { put("Amount", amount) }

    /**
     * This is the same token endpoint as the endpoint's clientConfiguration; a refresh
     * authenticates as the app client with Basic credentials, not with the API key.
     */
    @JvmStatic
    fun getRefreshTokenUrl(): String = getEndpoint().auth + "connect/token"

    @JvmStatic
    fun getRefreshTokenHeaders(): HashMap<String, String> = getBaseHeaders()

    @JvmStatic
    fun getBillingInfoUrl(userId: String): String = "${api}user/$userId/billinginfo"

    @JvmStatic
    fun getDeleteBillingInfoUrl(userId: String, billingId: Long): String = "${api}user/$userId/billinginfo/$billingId"

    @JvmStatic
    fun getPostBillingItemUrl(billingId: Long): String = "${api}billinginfo/$billingId"

    @JvmStatic
    fun getCountriesUrl(): String = "${api}worldregions/country"

    @JvmStatic
    fun getProvincesUrl(countryId: Any?): String = "${api}worldregions/country/$countryId/Province"

    /**
     * Uri.Builder percent-encodes each value, and a null argument leaves its parameter out: locale
     * "en-US" on its own gives ".../rest/genderoptions?locale=en-US".
     */
    @JvmStatic
    fun getGenderOptionsUrl(locale: String?, sortBy: String?, sortOrder: String?): String =
        android.net.Uri.parse("${api}genderoptions").buildUpon().apply {
            locale?.let { appendQueryParameter("locale", it) }
            sortBy?.let { appendQueryParameter("sortBy", it) }
            sortOrder?.let { appendQueryParameter("sortOrder", it) }
        }.build().toString()

    @JvmStatic
    fun getLocationsUrl(siteId: Int): String = "${api}sites/$siteId/locations"

    @JvmStatic
    fun getLiabilityWaiverUrl(siteId: Int, clientId: String): String = "${api}sites/$siteId/clients/$clientId/liabilitywaiver"

    /**
     * Unlike the other paths here, this one has a v1 segment after rest.
     */
    @JvmStatic
    fun getEnrollmentsUrl(siteId: Int): String = "${api}v1/sites/$siteId/enrollments"

    @JvmStatic
    fun getVerificationLinkUrl(customerId: String, linkId: Long): String = "${api}user/$customerId/verificationlink/$linkId"

    @JvmStatic
    fun getUserSitesUrl(): String = "${api}user/sites"

    @JvmStatic
    fun getReviewsUrl(): String = "${api}reviews"

    @JvmStatic
    fun getDeleteReviewUrl(reviewId: Any?): String = "${api}reviews/$reviewId"

    @JvmStatic
    fun getReportReviewUrl(reviewId: Any?): String = "${api}reviews/$reviewId/report"

    @JvmStatic
    fun getLikeReviewUrl(reviewId: Any?): String = "${api}reviews/$reviewId/like"

    @JvmStatic
    fun getDislikeReviewUrl(reviewId: Any?): String = "${api}reviews/$reviewId/dislike"

    @JvmStatic
    fun getUserRelationToReviewUrl(reviewId: Any?): String = "${api}reviews/$reviewId/relation"

    @JvmStatic
    fun getUserRatingsUrl(userId: Any?): String = "${api}user/$userId/ratings"

    /**
     * The ids go into the path as their toString, unencoded; only the year is sent as a query
     * parameter.
     */
    @JvmStatic
    fun getRatingsByDateUrl(siteId: Any?, locationId: Any?, year: Any?): String =
        "${api}sites/$siteId/locations/$locationId/ratings?year=$year"

    /**
     * The page and size values are sent exactly as given, with no bounds applied here.
     */
    @JvmStatic
    fun getLocationReviewsUrl(locationId: Any?, page: Int, size: Int): String =
        "${api}locations/$locationId/reviews?page=$page&size=$size"

    @JvmStatic
    fun getRatingUrl(ratingId: Any?): String = "${api}ratings/$ratingId"
}

/** The selected endpoint. */
fun getEndpoint(): Endpoint = EndpointUtils.getEndpoint()
