package com.weldaza.fma.feature.checkout.thirdparty

/**
 * Implemented by the Stripe payment-sheet and Stripe-web configs (subpackages stripe and stripeweb).
 */
interface PaymentConfig
