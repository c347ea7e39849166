/*
 * Serves three per-site lookups through a read-through cache: each method returns the cached value
 * for the site if there is one, otherwise fetches it remotely, stores it, then returns it. Each
 * lookup has its own cache getter and putter, so calls can come in any order.
 */
package com.weldaza.fma.core.data

import com.weldaza.fma.core.data.cache.SiteCacheStore
import com.weldaza.fma.core.domain.LiabilityWaiver
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.SubscriberProfileRequiredFields
import app.datasource.SiteRepository
import remote.RemoteProfileConfigSource

class LegacySubscriberProfileConfigurationRepositoryImpl(
    private val remote: RemoteProfileConfigSource,
    private val cache: SiteCacheStore,
) : SiteRepository {

    override suspend fun getSiteSettings(siteId: Int): SubscriberProfileRequiredFields {
        // A null from the cache counts as a miss.
        cache.getRequiredFields(siteId)?.let { return it }
        val requiredFields = remote.getRequiredFields(siteId)
        // If the remote call throws, nothing is cached and the exception reaches the caller.
        cache.putRequiredFields(siteId, requiredFields)
        return requiredFields
    }

    override suspend fun getSiteConfig(siteId: Int): LiabilityWaiver {
        cache.getLiabilityWaiver(siteId)?.let { return it }
        val liabilityWaiver = remote.getLiabilityWaiver(siteId)
        cache.putLiabilityWaiver(siteId, liabilityWaiver)
        return liabilityWaiver
    }

    override suspend fun getSiteAreas(siteId: Int): List<ReferralOption> {
        cache.getReferralTypes(siteId)?.let { return it }
        val referralTypes = remote.getReferralTypes(siteId)
        cache.putReferralTypes(siteId, referralTypes)
        return referralTypes
    }
}
