package com.galrelor.connect.utils

/** URLs and headers of the site-scoped REST calls. */
object ApiUtils {

    @JvmStatic
    fun buildVisitCancelUrl(userId: Any?, visitId: Any?): String =
        "${EndpointUtils.getEndpoint().api}rest/users/$userId/visits/$visitId/cancel"

    /** Default headers plus the site the call is about. */
    @JvmStatic
    fun buildSiteHeaders(siteId: Any?): HashMap<String, String> =
        EndpointUtils.getDefaultHeaders().apply { put("SiteId", siteId.toString()) }
}
