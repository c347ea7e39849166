/*
 * Data exception carrying an optional authentication redirect URL, null by default.
 */
package com.weldaza.fma.exception

data class PaymentAuthenticationFailure(
    var authenticationRedirectUrl: String? = null
) : Exception()
