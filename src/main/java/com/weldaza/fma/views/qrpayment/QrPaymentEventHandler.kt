/*
 * Forwards every payment result event it receives to the activity's handler.
 */
package com.weldaza.fma.views.qrpayment

import qrpayment.PaymentResult

internal class QrPaymentEventHandler(
    private val activity: QrPaymentActivity
) : (PaymentResult) -> Unit {
    override fun invoke(event: PaymentResult) {
        activity.handleQrPaymentEvent(event)
    }
}
