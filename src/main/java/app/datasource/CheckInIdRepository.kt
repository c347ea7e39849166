/*
 * Looks up a subscriber client's check-in id at a site under a caller-chosen fetch policy. The
 * result may be null.
 */
package app.datasource

import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SubscriberClientCheckInId
import com.weldaza.fma.core.domain.SubscriberClientId

interface CheckInIdRepository {
    suspend fun getSubscriberClientCheckInId(clientId: SubscriberClientId, siteId: NumericValue, source: FetchPolicy?): SubscriberClientCheckInId?
}
