package connect

import app.api.service.createRetrofit
import com.galrelor.connect.api.model.BookEnrollmentBody
import com.galrelor.connect.api.model.GetPurchaseHistoryResponse
import com.galrelor.connect.api.model.UserProfile
import java.util.Date
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * A client's own data at a site through the Connect REST API (base URL: Endpoint.connect): the
 * profile kept by the site, the purchase history and enrollment bookings. Every call answers a
 * [Response], so an error status comes back as a value.
 */
interface ConnectUserService {

    @GET("rest/v1/sites/{siteId}/users/{userId}/purchasehistory")
    suspend fun getPurchaseHistory(
        @Path("userId") clientId: String,
        @Path("siteId") locationId: String,
        @Query("startDate") startDate: Date,
        @Query("endDate") endDate: Date,
    ): Response<List<GetPurchaseHistoryResponse>>

    @GET("rest/v1/sites/{siteId}/users/{userId}/profile")
    suspend fun getUserProfile(
        @Header("SiteId") siteIdHeader: String,
        @Path("siteId") siteId: String,
        @Path("userId") userId: String,
    ): Response<UserProfile>

    @PUT("rest/v1/sites/{siteId}/users/{userId}/profile")
    suspend fun updateUserProfile(
        @Body request: UserProfile,
        @Header("SiteId") siteIdHeader: String,
        @Path("siteId") siteId: String,
        @Path("userId") userId: String,
    ): Response<Unit>

    @POST("rest/v1/sites/{siteId}/users/{userId}/enrollments")
    suspend fun bookEnrollment(
        @Body body: BookEnrollmentBody,
        @Path("siteId") siteId: String,
        @Path("userId") userId: String,
    ): Response<Unit>
}

/**
 * Builds a new Retrofit instance on each call.
 */
fun createConnectUserService(okHttpClient: OkHttpClient, baseUrl: HttpUrl): ConnectUserService =
    createRetrofit(okHttpClient, baseUrl).create(ConnectUserService::class.java)
