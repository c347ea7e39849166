package com.galrelor.connect.utils

/** URLs and headers of the site-scoped REST calls. */
object ApiUtils {

    @JvmStatic
    fun buildVisitCancelUrl(userId: Any?, visitId: Any?): String =
        "${EndpointUtils.getEndpoint().api}rest/user/$userId/visits/$visitId/cancel"

    @JvmStatic
    fun buildClassUrl(classId: Any?, userId: Any?): String =
        "${EndpointUtils.getEndpoint().api}rest/class/$classId?userId=$userId"

    @JvmStatic
    fun buildClassPaymentStatusUrl(classId: Any?, userId: Any?): String =
        "${EndpointUtils.getEndpoint().api}rest/class/$classId/paymentstatus?userId=$userId"

    /** Default headers plus the site the call is about. */
    @JvmStatic
    fun buildSiteHeaders(siteId: Any?): HashMap<String, String> =
        EndpointUtils.getDefaultHeaders().apply { put("SiteId", siteId.toString()) }
}
