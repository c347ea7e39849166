package com.weldaza.fma.core.data.cache

import com.weldaza.fma.core.domain.LiabilityWaiver
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.SubscriberProfileRequiredFields

/**
 * Cache for site information (required fields, liability waiver and referral types), keyed by site id.
 */
interface SiteCacheStore {
    /**
     * Getters give null when nothing has been stored for that site.
     */
    suspend fun getRequiredFields(siteId: Int): SubscriberProfileRequiredFields?
    suspend fun getLiabilityWaiver(siteId: Int): LiabilityWaiver?
    suspend fun getReferralTypes(siteId: Int): List<ReferralOption>?
    suspend fun putLiabilityWaiver(siteId: Int, item: LiabilityWaiver)
    /**
     * A put replaces any value stored earlier for the same site.
     */
    suspend fun putReferralTypes(siteId: Int, items: List<ReferralOption>)
    suspend fun putRequiredFields(siteId: Int, item: SubscriberProfileRequiredFields)
}
