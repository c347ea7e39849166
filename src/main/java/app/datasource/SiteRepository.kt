/*
 * Reads three kinds of site data by site id, each as a suspend call: required profile fields, the
 * liability waiver and referral options.
 */
package app.datasource

import com.weldaza.fma.core.domain.LiabilityWaiver
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.SubscriberProfileRequiredFields

interface SiteRepository {
    suspend fun getSiteSettings(siteId: Int): SubscriberProfileRequiredFields
    suspend fun getSiteConfig(siteId: Int): LiabilityWaiver
    suspend fun getSiteAreas(siteId: Int): List<ReferralOption>
}
