package remote

import dto.PerformanceMetricsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * The first version of the performance-metrics service: the figures of one visit of a user.
 */
interface PerformanceMetricsV1Service {
    /**
     * @param userId The user's check-in id
     * @param visitId The visit whose figures are wanted
     * @param requestMap Query parameters of the request
     */
    @GET("profile/{userId}/appointments/{visitId}/metrics")
    suspend fun getPerformanceMetrics(
        @Path("userId") userId: String,
        @Path("visitId") visitId: Long,
        @QueryMap requestMap: Map<String, String>
    ): PerformanceMetricsResponse
}
