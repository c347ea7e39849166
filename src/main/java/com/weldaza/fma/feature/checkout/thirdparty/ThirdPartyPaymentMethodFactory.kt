/*
 * Turns a Stripe UI payment config into a cart request and suspends until that request calls back.
 * Both the success and the error callback resume the coroutine with a Result, so request failures
 * come back as Result.failure instead of being thrown.
 */
package com.weldaza.fma.feature.checkout.thirdparty

import com.galrelor.android.api.sales.model.pos.cart.IntentRequestBody
import com.galrelor.android.api.sales.model.pos.cart.StripeUIPayment
import app.errors.toException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import sales.api.CartRequests

suspend fun ConfigProvider<*>.getStripeUiPayment(config: StripeUiPaymentConfig): Result<StripeUIPayment> =
    suspendCancellableCoroutine { continuation ->
        val body = IntentRequestBody(
            config.isForContract,
            config.paymentRedirectURL
        )
        // Only the contract flag and redirect URL go in the body, while site, user and method type
        // are separate arguments; the returned handle is kept so cancellation can reach it.
        val request = CartRequests.createStripeUiPayment(
            config.siteId,
            config.userId,
            config.paymentMethodType,
            body,
            { response ->
                continuation.resume(
                    Result.success(
                        response
                    )
                )
            },
            { error ->
                continuation.resume(
                    Result.failure(
                        error.toException()
                    )
                )
            }

        )

        // Cancelling the coroutine cancels the pending request
        continuation.invokeOnCancellation {
            request.cancel()
        }
    }
