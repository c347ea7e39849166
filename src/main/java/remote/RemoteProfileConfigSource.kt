package remote

import com.weldaza.fma.core.domain.LiabilityWaiver
import com.weldaza.fma.core.domain.ReferralOption
import com.weldaza.fma.core.domain.SubscriberProfileRequiredFields

/** A site's client-profile configuration as the studio's API answers it (no caching). */
interface RemoteProfileConfigSource {
    suspend fun getRequiredFields(siteId: Int): SubscriberProfileRequiredFields
    suspend fun getLiabilityWaiver(siteId: Int): LiabilityWaiver
    suspend fun getReferralTypes(siteId: Int): List<ReferralOption>
}
