/*
 * Adapts Stripe's callback-style result into a suspended coroutine by resuming the given
 * continuation with the PaymentIntent or with the error.
 */
package com.weldaza.fma.views.googlepay

import com.stripe.android.ApiResultCallback
import com.stripe.android.model.PaymentIntent
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PaymentIntentCallback(
    private val cont: Continuation<PaymentIntent>
) : ApiResultCallback<PaymentIntent> {

    override fun onSuccess(result: PaymentIntent) {
        cont.resume(result)
    }

    override fun onError(e: Exception) {
        cont.resumeWithException(e)
    }
}
