/*
 * Retrofit suspend endpoints that fetch or cancel one appointment visit, each scoped to a site by
 * the SiteId header.
 */
package appointmentapi

import com.galrelor.domain.apiModels.GetAppointmentResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query

interface AppointmentVisitApi {

    @GET("rest/appointment/{visitId}")
    suspend fun getAppointment(
        @Header("SiteId") siteId: String,
        @Path("visitId") visitId: String,
        @Query("userId") userId: String
    ): GetAppointmentResponse

    /**
     * Returns the raw Response, so callers must check its status themselves; userId is a path
     * segment here, not a query parameter.
     */
    @DELETE("rest/user/{userId}/CancelAppointmentVisit/{visitId}")
    suspend fun cancelVisit(
        @Header("SiteId") siteId: String,
        @Path("visitId") visitId: String,
        @Path("userId") userId: String
    ): Response<ResponseBody>
}
