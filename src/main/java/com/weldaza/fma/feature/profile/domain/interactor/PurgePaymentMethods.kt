/*
 * Clears stored payment data as a use case with no input. It first clears the payment methods,
 * then the client credit card cache, both on the I/O dispatcher.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.functional.DispatcherProvider
import app.datasource.ClientCreditCardRepository
import app.datasource.PaymentMethodRepository
import kotlinx.coroutines.withContext

class PurgePaymentMethods(
    private val paymentMethodRepository: PaymentMethodRepository,
    private val clientCreditCardRepository: ClientCreditCardRepository,
    private val dispatchers: DispatcherProvider,
) : UseCase<Unit, Unit> {

    override suspend fun invoke(param: Unit?) {
        withContext(dispatchers.ioDispatcher) {
            // Both clears run in sequence in one context, so if the first throws, the second never
            // runs.
            paymentMethodRepository.clearPaymentMethods()
            clientCreditCardRepository.clearCache()
        }
    }
}
