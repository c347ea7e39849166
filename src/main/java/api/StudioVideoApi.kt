/*
 * Declares Retrofit suspend endpoints for one studio's video catalogue, each keyed by the studioId
 * path segment. They cover paged and faceted video listings, categories, a single video, and
 * posting a play event.
 */
package api

import model.ButtonContents
import model.ConsumerProfilePreferencesEntity
import model.DomainIcon
import model.SuspendUseCase
import model.UseCase
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface StudioVideoApi {

    /**
     * Offset and limit default to 0 and filter defaults to "ready"; Retrofit leaves a null
     * categoryId or difficultyId out of the query.
     */
    @GET("network/{studioId}/videos")
    suspend fun getVideos(
        @Path("studioId") studioId: Long,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 0,
        @Query("categoryId") categoryId: String? = null,
        @Query("difficultyId") difficultyId: String? = null,
        @Query("filter") filter: String = "ready",
    ): ConsumerProfilePreferencesEntity

    /**
     * Retrofit sends categoryIds as a repeated categoryIds query parameter, one for each list
     * element.
     */
    @GET("network/{studioId}/videos/faceted")
    suspend fun getVideoCollections(
        @Path("studioId") studioId: Long,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 0,
        @Query("categoryIds") categoryIds: List<String?>,
        @Query("filter") filter: String = "ready",
    ): ButtonContents

    @GET("network/{studioId}/videos/categories")
    suspend fun getCategories(
        @Path("studioId") studioId: Long,
        @Query("filter") filter: String = "ready",
    ): DomainIcon

    @GET("network/{studioId}/videos/{videoId}")
    suspend fun getVideo(
        @Path("studioId") studioId: Long,
        @Path("videoId") videoId: String,
    ): UseCase

    /**
     * Returns the raw Response, so callers check the HTTP status themselves instead of receiving a
     * parsed body.
     */
    @POST("network/{studioId}/playevent")
    suspend fun postPlayEvent(
        @Path("studioId") studioId: Long,
        @Body body: SuspendUseCase,
    ): Response<Unit>
}
