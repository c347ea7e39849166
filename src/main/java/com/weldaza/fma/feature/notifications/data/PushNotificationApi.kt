/*
 * Declares the Retrofit endpoints for push notification registration: deleting a mobile user by id
 * and creating one from a registration request.
 */
package com.weldaza.fma.feature.notifications.data

import registration.RegisterUserRequest
import registration.RegisterUserResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.POST
import retrofit2.http.Path

interface PushNotificationApi {
    /**
     * Both calls return the raw Response, so callers must check the status themselves.
     */
    @DELETE("/mobileUsers/{mobileUserId}")
    suspend fun deleteUser(@Path("mobileUserId") mobileUserId: String): Response<Unit>

    @POST("/mobileUsers")
    suspend fun createUser(@Body registerUserRequestBody: RegisterUserRequest): Response<RegisterUserResponse>
}
