/*
 * Asks the payment method repository whether a payment method id is valid for the site id held by
 * the credentials manager. A null id throws IllegalArgumentException before any lookup is made.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.credentials.CredentialsManager
import app.datasource.PaymentMethodRepository
import com.weldaza.fma.core.domain.SuspendUseCase

class CheckCredentialsValidity(
    private val credentialsManager: CredentialsManager,
    private val repository: PaymentMethodRepository
) : SuspendUseCase<String, Boolean> {

    override suspend fun invoke(param: String?): Boolean {
        val paymentMethodId = param ?: throw IllegalArgumentException()
        // The site id is read on every call, so the check uses whichever site the credentials
        // manager holds at that moment.
        val siteId = credentialsManager.getSiteId()

        return repository.isPaymentMethodValid(paymentMethodId, siteId)
    }
}
