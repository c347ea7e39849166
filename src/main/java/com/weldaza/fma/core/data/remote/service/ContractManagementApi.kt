/*
 * Single Retrofit call that fetches a contract-management link for an owner, with the site id sent
 * as a SiteId header instead of a query parameter.
 */
package com.weldaza.fma.core.data.remote.service

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

@Suppress("unused", "PropertyName")
interface ContractManagementApi {
    @GET("v1/users/site-client/contracts/link")
    suspend fun getContractManagementLink(
        @Query("OwnerId") ownerId: Int,
        @Header("SiteId") siteId: String
    ): ContractManagementResponse
}
