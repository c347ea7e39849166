package app.api.service

import com.galrelor.fitmetrix.api.model.performancemetricsv2.AppointmentWithMetrics
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Returns the Retrofit Response so callers can check the status code and error body themselves.
 */
interface AppointmentMetricsApi {
    /**
     * Gets the appointments with metrics for a user.
     *
     * @param userId The user's id
     * @param requestMap Query parameters of the request
     * @return The list of appointments with metrics
     */
    @GET("profile/{userId}/appointments-for-metrics")
    suspend fun getAppointmentsForMetrics(@Path("userId") userId: String, @QueryMap requestMap: Map<String, String>): Response<List<AppointmentWithMetrics>>
}
