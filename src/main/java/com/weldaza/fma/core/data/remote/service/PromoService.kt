package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.CheckUser
import com.weldaza.fma.core.data.remote.model.GymInfo
import com.weldaza.fma.core.data.remote.model.GymListItem
import com.weldaza.fma.core.data.remote.model.PromoResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The studio app's own API (engage): app status for an owner, the gyms of a site, a gym's info and its promos. */
interface PromoService {

    @GET("checkuser/{ownerId}")
    suspend fun checkUser(
        @Path("ownerId") ownerId: Int,
        @Query("app_version") appVersion: String,
        @Query("version_code") versionCode: Long,
    ): CheckUser

    @GET("gyms/{siteId}")
    suspend fun getGymDataList(@Path("siteId") siteId: Int): List<GymListItem>

    @GET("gym/{gymId}")
    suspend fun getGymInfo(@Path("gymId") gymId: Int): GymInfo

    @GET("promos/{gymId}")
    suspend fun fetchPromos(@Path("gymId") gymId: Int, @Query("group_id") groupId: String): PromoResponse
}
