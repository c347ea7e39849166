/*
 * Turns callback-based account, billing and payment-configuration calls into suspend functions.
 * Each method wraps its callback in suspendCancellableCoroutine, resuming with the success value
 * or throwing the error. The balance source depends on a development flag: when the flag is off it
 * uses the client account balances request, and when it is on it uses the consumer wallet profile
 * of the selected user.
 */
package com.weldaza.fma.core.data.remote.service

import app.api.AccountService
import com.weldaza.fma.core.domain.NumericValue.Companion.ofInt as fromInt
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetCurrentUserId
import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.galrelor.connect.utils.POSPaymentUtils
import java.math.BigDecimal
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import remote.PaymentMethodRemoteService as PaymentMethodService
import app.payments.CreditCardGateway
import request.GetClientAccountBalancesRequest

internal class PaymentMethodServiceImpl(
    private val userService: AccountService,
    private val consumerWalletRepository: CreditCardGateway,
    private val getSelectedRelatedIdentityUserId: GetCurrentUserId,
) : PaymentMethodService {
    override suspend fun getAccountBalance(siteId: Int): BigDecimal {

        // Without the consumer wallet the balance comes from the client account balances request
        if (DevelopmentFlags.DALRONO_CONSUMER_WALLET.isEnabled() == false) {
            // A missing result, client or balance becomes 0.0, so the caller gets zero instead of
            // an error.
            return suspendCancellableCoroutine { continuation ->
                GetClientAccountBalancesRequest({ error ->
                    continuation.resumeWithException(error)
                }, { result ->
                    continuation.resume(BigDecimal.valueOf(result?.client?.accountBalance ?: 0.0))
                }).execute()
            }
        }

        // When no user is selected, null is passed as onBehalfOf.
        val userId = getSelectedRelatedIdentityUserId()?.value
        // The balance is converted through its string form, so a balance printing as 10.5 becomes
        // BigDecimal 10.5. A null profile, account or balance gives ZERO.
        return consumerWalletRepository.getPaymentProfile(
            siteId = siteId.fromInt(),
            onBehalfOf = userId
        )?.account?.balance?.let { balance ->
            BigDecimal(balance.toString())
        } ?: BigDecimal.ZERO
    }

    override suspend fun deletePaymentMethod(id: Long) = suspendCancellableCoroutine { continuation ->
        userService.deleteBillingItem(
            id,
            {
                // Success carries no payload, so this resumes with true, and failures surface as
                // exceptions rather than false.
                continuation.resume(true)
            },
            { error ->
                continuation.resumeWithException(error)
            },
        )
    }

    override suspend fun getPaymentMethods(siteId: Int): List<PaymentMethod> = suspendCancellableCoroutine { continuation ->
        userService.getBillingInfo(
            { billingInfoItems ->
                POSPaymentUtils.getPaymentConfiguration(siteId, { configuration ->
                    configuration.assignBillingInfoItemIds(billingInfoItems)
                    // The configuration is fetched only after billing info arrives, and the
                    // billing items are assigned to it before its payment methods are returned. An
                    // error from either call resumes with that exception.
                    continuation.resume(configuration.paymentMethods)
                }, { error ->
                    continuation.resumeWithException(error)
                })
            },
            { error ->
                continuation.resumeWithException(error)
            },
        )
    }
}
