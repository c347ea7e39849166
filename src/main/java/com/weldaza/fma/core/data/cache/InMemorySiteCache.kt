package com.weldaza.fma.core.data.cache

import com.weldaza.fma.core.domain.LiabilityWaiver
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.SubscriberProfileRequiredFields

/**
 * Keeps site data in three mutable maps keyed by site id, one per kind of data, so each getter
 * returns null until the matching put has run for that site, and a later put replaces the earlier
 * value. Nothing is persisted or expires; entries last only as long as this instance, and callers
 * may supply maps that are already filled. Every function is suspend only to match SiteCacheStore,
 * and none of them actually suspends.
 */
internal class InMemorySiteCache(
    private val referralTypeMap: MutableMap<Int, List<ReferralOption>> = mutableMapOf(),
    private val requiredFieldsMap: MutableMap<Int, SubscriberProfileRequiredFields> = mutableMapOf(),
    private val liabilityWaiverMap: MutableMap<Int, LiabilityWaiver> = mutableMapOf(),
) : SiteCacheStore {
    override suspend fun getRequiredFields(siteId: Int): SubscriberProfileRequiredFields? = requiredFieldsMap[siteId]

    override suspend fun getLiabilityWaiver(siteId: Int): LiabilityWaiver? = liabilityWaiverMap[siteId]

    override suspend fun getReferralTypes(siteId: Int): List<ReferralOption>? = referralTypeMap[siteId]

    override suspend fun putLiabilityWaiver(siteId: Int, item: LiabilityWaiver) {
        liabilityWaiverMap[siteId] = item
    }

    override suspend fun putReferralTypes(siteId: Int, items: List<ReferralOption>) {
        referralTypeMap[siteId] = items
    }

    override suspend fun putRequiredFields(siteId: Int, item: SubscriberProfileRequiredFields) {
        requiredFieldsMap[siteId] = item
    }
}
