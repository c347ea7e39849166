/*
 * Declares the Retrofit call for a site's app tabs.
 */
package com.weldaza.fma.core.data.remote.service

import com.weldaza.fma.core.data.remote.model.SubscriberTabsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/** The app tabs of a site (REST API). */
interface TabRemoteService {
    /**
     * The site id is a Long here; includeHidden goes as a query flag.
     */
    @GET("rest/sites/{siteId}/tabs")
    suspend fun getSubscriberTabs(
        @Path("siteId") siteId: Long,
        @Query("includeHidden") includeHidden: Boolean,
    ): SubscriberTabsResponse
}
