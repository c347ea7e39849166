/*
 * Retrofit endpoint that fetches a site's staff by a list of ids.
 */
package staffapi

import com.weldaza.fma.core.data.remote.model.Staff
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface StaffApi {
    /**
     * The leading slash resolves the path against the base URL's host root.
     */
    @GET("/Users/Staff")
    suspend fun fetchStaff(
        @Query("request.staffIds") staffId: List<Long>,
        @Header("SiteId") siteId: String
    ): List<Staff>
}
