package com.weldaza.fma.views.qrpayment

import com.cyvotor.cyvalin.model.QrPaymentEvent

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
