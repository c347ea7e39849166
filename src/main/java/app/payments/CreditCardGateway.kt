package app.payments

import app.wallet.ConsumerWalletEntity
import app.wallet.StoreCreditCardEntity
import com.weldaza.fma.core.domain.SiteId

/**
 * Saves credit cards and loads the payment profile for a site.
 */
interface CreditCardGateway {
    /**
     * A failed save comes back inside the Result, but getPaymentProfile returns the wallet with no
     * Result wrapper.
     */
    suspend fun saveCreditCard(siteId: SiteId, creditCard: StoreCreditCardEntity): Result<Unit>
    suspend fun getPaymentProfile(siteId: SiteId, onBehalfOf: String?): ConsumerWalletEntity?
}
