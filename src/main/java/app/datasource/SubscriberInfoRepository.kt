/*
 * Looks up a site's consumer identity using a fetch policy; the result may be null.
 */
package app.datasource

import com.weldaza.fma.core.domain.ConsumerIdentity

interface SubscriberInfoRepository {
    suspend fun getSubscriberInfo(siteId: String, source: FetchPolicy?): ConsumerIdentity?
}
