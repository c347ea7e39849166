package com.weldaza.fma.views.qrpayment

import qrpayment.PaymentResult as QrPaymentEvent

/**
 * Forwards every payment event unchanged to the activity's handleQrPaymentEvent.
 */
internal class QrPaymentEventHandler(
    private val activity: QrPaymentActivity
) : (QrPaymentEvent) -> Unit {
    override fun invoke(event: QrPaymentEvent) {
        activity.handleQrPaymentEvent(event)
    }
}
