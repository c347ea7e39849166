/*
 * Declares Retrofit suspend endpoints for a user's accomplishments, class-visit counts, paged
 * visit history and home-screen modules. Retrofit generates the implementation, and each call
 * returns the parsed body or throws on a failed HTTP status.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.AccomplishmentsResponse
import com.weldaza.fma.core.data.remote.model.AccomplishmentsV2Response
import com.weldaza.fma.core.data.remote.model.HomeModulesResponse
import com.weldaza.fma.core.data.remote.model.PagedResponse
import com.weldaza.fma.core.data.remote.model.Visit
import com.weldaza.fma.core.data.remote.model.VisitCountResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface AccomplishmentsApi {

    /**
     * The V2 form keys on both locationId and subscriberId, whereas the v1 call below keys only on
     * ownerId.
     */
    @GET("v2/users/accomplishments")
    suspend fun getAccomplishmentsV2(
        @Query("locationId") locationId: Int,
        @Query("subscriberId") subscriberId: Long
    ): AccomplishmentsV2Response

    @GET("v1/users/accomplishments")
    suspend fun getAccomplishments(@Query("ownerId") ownerId: Int): AccomplishmentsResponse

    /**
     * Each map entry becomes its own query parameter, so the caller chooses the filter names;
     * userId is substituted into the path.
     */
    @GET("v1/users/{userId}/class-visits/count")
    suspend fun getVisitCount(
        @Path("userId") userId: String,
        @QueryMap visitCountRequest: Map<String, String>
    ): VisitCountResponse

    /**
     * Each element of orderBy is sent as a repeated orderBy query parameter, alongside the map
     * entries.
     */
    @GET("v1/users/{userId}/visits")
    suspend fun getVisits(
        @Path("userId") userId: String,
        @QueryMap visitsRequest: Map<String, String>,
        @Query("orderBy") orderBy: List<String>
    ): PagedResponse<Visit>

    /**
     * includeGuestVisits is sent as the literal query value true or false.
     */
    @GET("v1/home/modules/{gymId}")
    suspend fun getHomeModules(
        @Path("gymId") gymId: Long,
        @Query("userId") userId: String,
        @Query("includeGuestVisits") includeGuestVisits: Boolean
    ): HomeModulesResponse
}
