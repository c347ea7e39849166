/*
 * Declares the Retrofit call that cancels one of a site's visits.
 */
package com.weldaza.fma.core.data.remote.service

import params.VisitCancelRequest
import retrofit2.http.Body
import retrofit2.http.HTTP
import retrofit2.http.Path

/** The signed-in user's visits at a site (REST API). */
interface RemoteVisitsService {
    @HTTP(method = "DELETE", path = "rest/sites/{siteId}/visits/{visitId}", hasBody = true)
    suspend fun removeVisit(
        @Path("siteId") siteId: String,
        @Path("visitId") visitId: Long,
        @Body request: VisitCancelRequest,
    )
}
