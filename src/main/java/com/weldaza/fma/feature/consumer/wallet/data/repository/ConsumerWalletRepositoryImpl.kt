/*
 * Saves and reads a consumer's payment data for a site. Saving converts the card with
 * toPaymentInfo, posts it through the card API keyed by the site's raw value, and turns the HTTP
 * response into a Kotlin Result. Reading resolves the site's standard id, asks the provider's
 * client for the wallet, and maps it with toWallet. Read failures surface only as null, while save
 * failures carry a message.
 */
package com.weldaza.fma.feature.consumer.wallet.data.repository

import com.weldaza.fma.core.data.DalroNoClientProvider
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.interactor.StandardIdRequest
import com.lorrenor.dalrono.data.StandardIdSourceKeys
import app.datasource.DalroNoRepository
import app.payment.CreditCardApi
import app.payments.CreditCardGateway
import app.dalrono.response.Result2
import app.wallet.ConsumerWalletEntity
import app.wallet.StoreCreditCardEntity
import app.wallet2.toPaymentInfo
import app.wallet2.toWallet

class ConsumerWalletRepositoryImpl(
    private val dalroNoClientProvider: DalroNoClientProvider,
    private val dalroNoRepository: DalroNoRepository,
    private val brandedGatewayPaymentMethodsService: CreditCardApi
) : CreditCardGateway {

    override suspend fun saveCreditCard(siteId: NumericValue, creditCard: StoreCreditCardEntity): Result<Unit> {
        val organizationId = siteId.rawValue
        val paymentInfo = creditCard.toPaymentInfo()
        // Unlike the read path, saving does not look up a standard id, because the site's raw
        // value is sent directly.
        val response = brandedGatewayPaymentMethodsService.addCreditCard(
            siteId = organizationId,
            request = paymentInfo
        )

        return if (response.isSuccessful) {
            Result.success(Unit)
        } else {
            // The error body is preferred when it is non-blank; otherwise the HTTP status message
            // is used. The body can be read only once, so it is not read again elsewhere.
            val errorBody = response.errorBody()?.string()
                ?.takeIf { it.isNotBlank() }
                ?: response.message()
            Result.failure(Throwable(errorBody))
        }
    }

    override suspend fun getPaymentProfile(siteId: NumericValue, onBehalfOf: String?): ConsumerWalletEntity? {
        // This is the same lookup as for the profile, with the raw value twice and the STUDIO key.
        // A null result or a null standardId returns null before any client call.
        val standardId = dalroNoRepository.getStandardId(
            StandardIdRequest(
                siteId.rawValue,
                siteId.rawValue,
                StandardIdSourceKeys.STUDIO
            )
        )?.standardId ?: return null
        val dalroNoClient = dalroNoClientProvider.getDalroNoClient()
        val result = dalroNoClient.getConsumerWallet(standardId, onBehalfOf)
        return when (result) {
            is Result2.Error -> {
                // Errors are dropped; the caller only sees a missing wallet
                null
            }

            is Result2.Success -> result.data.toWallet()
        }
    }
}
