package com.weldaza.fma.feature.checkout.thirdparty

/**
 * Sealed: every implementation must live in this module and package.
 */
sealed interface PaymentConfig
