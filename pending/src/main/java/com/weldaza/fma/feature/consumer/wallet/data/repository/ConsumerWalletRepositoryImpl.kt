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
import walletmapper.toPaymentInfo
import walletmapper.toWallet

class ConsumerWalletRepositoryImpl(
    private val dalroNoClientProvider: DalroNoClientProvider,
    private val dalroNoRepository: DalroNoRepository,
    private val brandedGatewayPaymentMethodsService: CreditCardApi
) : CreditCardGateway {

    override suspend fun saveCreditCard(siteId: NumericValue, creditCard: StoreCreditCardEntity): Result<Unit> {
        // The site id goes to the gateway directly as the organization id, with no standard-id
        // lookup as in the wallet read.
        val organizationId = siteId.value
        val paymentInfo = creditCard.toPaymentInfo()
        val response = brandedGatewayPaymentMethodsService.addCreditCard(
            organizationId = organizationId,
            paymentInfo = paymentInfo
        )

        return if (response.isSuccessful) {
            Result.success(Unit)
        } else {
            // A non-blank error body wins over the HTTP status message; string() consumes the
            // body, so it is read only once here.
            val errorBody = response.errorBody()?.string()
                ?.takeIf { it.isNotBlank() }
                ?: response.message()
            Result.failure(Throwable(errorBody))
        }
    }

    override suspend fun getPaymentProfile(siteId: NumericValue, onBehalfOf: String?): ConsumerWalletEntity? {
        // As in the profile lookup, a site with no standard id returns null before the wallet is
        // requested.
        val standardId = dalroNoRepository.getStandardId(
            StandardIdRequest(
                siteId.value,
                siteId.value,
                StandardIdSourceKeys.STUDIO
            )
        )?.standardId ?: return null
        val dalroNoClient = dalroNoClientProvider.hostedDalroNoClient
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
