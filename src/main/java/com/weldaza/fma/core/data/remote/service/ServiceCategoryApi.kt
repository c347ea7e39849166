/*
 * Retrofit call that fetches purchasable service categories for one gym, with the gym id placed in
 * the path as a string.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.GetServiceCategoryResponse
import retrofit2.http.GET
import retrofit2.http.Path

internal interface ServiceCategoryApi {
    @GET("v1/subscribers/buy/categories/{gymId}")
    suspend fun getServiceCategories(@Path("gymId") gymId: String): GetServiceCategoryResponse
}
