/*
 * Fetches one page of a studio's staff. The page size and offset go in the dotted query names
 * request.page.limit and request.page.offset, and the raw Response is returned so callers check
 * the status themselves.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.ConnectStaffResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface StaffApi {
    @GET("rest/v3/Studios/{studioId}/Staff")
    suspend fun getStaff(
        @Path("studioId") studioId: String,
        @Query("request.page.limit") requestPageLimit: Int,
        @Query("request.page.offset") requestPageOffset: Int
    ): Response<ConnectStaffResponse>
}
