package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.RestApiResponse
import com.weldaza.fma.core.data.remote.model.SiteSetting
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** A site's settings (REST API), all of them or only the [names] given. */
interface SiteSettingsApi {
    @GET("rest/sites/{siteId}/settings")
    suspend fun fetchSiteSettings(
        @Path("siteId") siteId: String,
        @Query("names") names: List<String>,
    ): Response<RestApiResponse<List<SiteSetting<*>>>>
}
