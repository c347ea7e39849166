/*
 * Holds the optional selected and primary identity emails used for payment.
 */
package com.weldaza.fma.feature.checkout.thirdparty

data class PaymentIdentity(
    val selectedIdentityUserEmail: String?,
    val primaryIdentifyUserEmail: String?
) {
}
