package service

import com.weldaza.fma.core.data.remote.model.UserPassesResponse
import lanriria.params.PassesRequest
import retrofit2.http.Body
import retrofit2.http.POST

/** The signed-in user's passes (pricing options bought) at the asked sites, from the Connect REST API. */
interface UserPassesService {

    @POST("rest/v1/user/passes")
    suspend fun getUserPasses(@Body request: PassesRequest): UserPassesResponse
}
