package service

import com.galrelor.connect.api.model.GetEnrollmentScheduleResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/** The schedules of an enrollment (class schedule) at a site, from the Connect REST API. */
interface ConnectEnrollmentService {

    @GET("rest/v1/sites/{siteId}/enrollments/{classId}/schedules")
    suspend fun getEnrollmentSchedule(
        @Path("siteId") siteId: String,
        @Path("classId") classId: String,
    ): Response<GetEnrollmentScheduleResponse>
}
