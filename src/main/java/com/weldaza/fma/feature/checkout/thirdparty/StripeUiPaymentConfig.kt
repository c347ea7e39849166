/*
 * Inputs for a Stripe UI payment request: site, user, contract flag, payment method, redirect URL
 * and payer identity.
 */
package com.weldaza.fma.feature.checkout.thirdparty

data class StripeUiPaymentConfig(
    val siteId: Int,
    val userId: String,

    val isForContract: Boolean,
    val paymentMethodType: String,
    val paymentMethodName: String,
    val paymentRedirectURL: String,
    val identity: PaymentIdentity
)
