/*
 * Reads a client's credit card at a site under a caller-chosen fetch policy, and can clear its
 * cache.
 */
package app.datasource

import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SubscriberClientId
import com.weldaza.fma.model.ClientCreditCard

interface ClientCreditCardRepository {
    suspend fun clearCache()
    suspend fun getClientCreditCard(clientId: SubscriberClientId, siteId: NumericValue, source: FetchPolicy?): ClientCreditCard?
}
