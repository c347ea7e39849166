/*
 * Copies a client's saved card into a cache row. The site and client ids come from the caller
 * rather than the card, so the caller decides which site and client the row belongs to.
 */
package app.cache.mapping

import com.weldaza.fma.core.data.cache.entities.CachedClientCreditCard
import com.weldaza.fma.model.ClientCreditCard

/**
 * A client's stored card to the row kept for its site and client.
 */
object CreditCardMapper {

    /**
     * Each card field is copied under the same name, and nothing is reformatted.
     */
    fun toCreditCardEntity(creditCard: ClientCreditCard, siteId: String, clientId: String): CachedClientCreditCard =
        CachedClientCreditCard(
            siteId = siteId,
            clientId = clientId,
            cardType = creditCard.cardType,
            lastFour = creditCard.lastFour,
            cardHolder = creditCard.cardHolder,
            expMonth = creditCard.expMonth,
            expYear = creditCard.expYear,
            address = creditCard.address,
            city = creditCard.city,
            state = creditCard.state,
            postalCode = creditCard.postalCode
        )
}
