/*
 * Returns the app's unique site ids that also appear among the user's sites, taking only the first
 * emission of the user-sites flow.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.SiteId
import com.weldaza.fma.core.domain.UseCase
import kotlinx.coroutines.flow.first
import app.params5.GetUserSiteIdsParam
import app.params5.GetUserSitesParam

class GetUserSiteIds(
    private val getUniqueAppSiteIds: GetUniqueAppSiteIds,
    private val getUserSites: GetUserSites
) : UseCase<GetUserSiteIdsParam, Set<SiteId>> {

    override suspend fun invoke(param: GetUserSiteIdsParam?): Set<SiteId> {
        // A null param counts as no forced refresh, since comparing null with true gives false.
        val userSites = getUserSites.invoke(GetUserSitesParam(param?.forceRefresh == true))
            .first()
        val siteIds = userSites.map { it.siteId }

        // Keep only the app's site ids that the user belongs to
        return getUniqueAppSiteIds().filter { it in siteIds }.toSet()
    }
}
