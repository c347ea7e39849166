package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.GetSubscriberInfoResponse
import retrofit2.http.GET
import retrofit2.http.Path

/** The signed-in user at one subscriber (site), from the gateway. */
interface SubscriberGatewayService {
    @GET("v1/subscribers/{siteId}/info")
    suspend fun fetchSubscriberInfo(@Path("siteId") siteId: String): GetSubscriberInfoResponse
}
