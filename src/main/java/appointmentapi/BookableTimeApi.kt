/*
 * Retrofit suspend endpoints for finding staff availability at a location and then booking
 * appointments there, both scoped to a site by the SiteId header.
 */
package appointmentapi

import com.galrelor.domain.apiModels.AppointmentBookedResponse
import com.galrelor.domain.apiModels.BookAppointmentModel
import com.galrelor.domain.apiModels.StaffBookableTimeRangesResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BookableTimeApi {
    /**
     * Retrofit repeats the staffId query parameter once per array element; start and end are sent
     * as preformatted strings.
     */
    @GET("Consumer/Schedules/Location/{locationId}/Appointments/StaffBookableTimeRanges")
    suspend fun getStaffBookableTimeRanges(
        @Header("SiteId") siteId: String,
        @Path("locationId") locationId: Int,
        @Query("appointmentTypeId") appointmentTypeId: Int,
        @Query("start") startDateTime: String,
        @Query("end") endDateTime: String,
        @Query("staffId") staffIds: Array<Long>
    ): StaffBookableTimeRangesResponse

    /**
     * The location path segment is filled from the visitId argument; a null searchId is left out
     * of the query, and one request body may book several appointments.
     */
    @POST("Consumer/Schedules/Location/{locationId}/Appointments")
    suspend fun bookAppointment(
        @Header("SiteId") siteId: String,
        @Path("locationId") visitId: String,
        @Query("userId") userId: String,
        @Query("searchId") searchId: Int?,
        @Body appointments: Array<BookAppointmentModel>
    ): AppointmentBookedResponse
}
