/*
 * Retrofit suspend endpoints: one fetches reference data with GET, and the other posts a CartStore
 * body to request a nonce.
 */
package api

import model.CartStore
import model.ConstantsPool
import model.VideoCacheResult
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ApiService {

    @GET("reference_data/video")
    suspend fun fetchReferenceData(): ConstantsPool

    @POST("auth/nonce")
    suspend fun requestNonce( @Body body: CartStore): VideoCacheResult
}
