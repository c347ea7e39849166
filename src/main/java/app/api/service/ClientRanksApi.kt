/*
 * Declares the Retrofit endpoint that fetches a client's ranks, one page at a time.
 */
package app.api.service

import com.galrelor.fitmetrix.api.model.ClientRanks
import com.galrelor.fitmetrix.api.model.param.ClientRankStatusParam
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface ClientRanksApi {

    /**
     * Sends siteId as a header and the rest as query parameters; if omitted, status, page number
     * and page size default to All, 1 and 20.
     */
    @GET("progresstracking/v1/clientRanks")
    suspend fun fetchClientRanks(
        @Header("siteId") siteId: String,
        @Query("ClientId") clientId: String,
        @Query("IncludeDetails") includeDetails: Boolean,
        @Query("Status") status: ClientRankStatusParam = ClientRankStatusParam.All,
        @Query("PageNumber") pageNumber: Int = 1,
        @Query("PageSize") pageSize: Int = 20
    ): Response<ClientRanks>
}
