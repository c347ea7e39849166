/*
 * Retrofit call that loads a user profile by identity user id, returning the raw Response so a
 * failed status does not throw.
 */
package com.weldaza.fma.core.data.remote.service

import com.galrelor.domain.RemoteConnectUserProfile
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface UserProfileApi {
    @GET("rest/user/{identityUserId}")
    suspend fun getUserProfile(@Path("identityUserId") identityUserId: String): Response<RemoteConnectUserProfile>
}
