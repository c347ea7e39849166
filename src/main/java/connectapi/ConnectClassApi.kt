/*
 * Declares the Retrofit calls for one site's class schedule and for a user's class and waitlist
 * bookings. Every path starts with rest/v1/sites/{siteId}, so siteId picks the site for each call.
 * The two reads wrap their answers in Response and leave the status check to the caller.
 */
package connectapi

import com.galrelor.domain.apiModels.ClassTypeResponse
import request.BookClassRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The class schedule and class booking of the Connect API (base URL: Endpoint.connect). Booking and
 * cancelling answer nothing on success and throw retrofit2.HttpException otherwise.
 */
interface ConnectClassApi {

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null locationId, userId or
     * programIds drops that filter. A non-null programIds becomes one programIds parameter per
     * element, so listOf(3, 7) gives programIds=3&programIds=7. The two date strings are sent
     * exactly as given, with no formatting here.
     */
    @GET("rest/v1/sites/{siteId}/classes")
    suspend fun getClasses(
        @Path("siteId") siteId: String,
        @Query("locationId") locationId: String?,
        @Query("userId") userId: String?,
        @Query("limit") limit: Int,
        @Query("programIds") programIds: List<Int>?,
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String,
        @Query("includeRelatedPrograms") includeRelatedPrograms: Boolean,
    ): Response<List<ClassTypeResponse>>

    /** One class as the user sees it (a one-element list, as the class list answers). */
    @GET("rest/v1/sites/{siteId}/classes/{classId}")
    suspend fun getClassById(
        @Path("siteId") siteId: String,
        @Query("userId") userId: String,
        @Path("classId") classId: String,
    ): Response<List<ClassTypeResponse>>

    @POST("rest/v1/sites/{siteId}/users/{userId}/classes")
    suspend fun bookClass(
        @Path("siteId") siteId: String,
        @Path("userId") userId: String,
        @Body request: BookClassRequest,
    )

    @POST("rest/v1/sites/{siteId}/users/{userId}/waitlist")
    suspend fun bookWaitlist(
        @Path("siteId") siteId: String,
        @Path("userId") userId: String,
        @Body request: BookClassRequest,
    )

    /**
     * The booking to cancel is named by a visit id, not by the class id that getClassById takes.
     */
    @DELETE("rest/v1/sites/{siteId}/users/{userId}/classes/{visitId}")
    suspend fun cancelClass(
        @Path("siteId") siteId: String,
        @Path("userId") userId: String,
        @Path("visitId") visitId: String,
    )

    @DELETE("rest/v1/sites/{siteId}/users/{userId}/waitlist/{visitId}")
    suspend fun cancelWaitlist(
        @Path("siteId") siteId: String,
        @Path("userId") userId: String,
        @Path("visitId") visitId: String,
    )
}
