package com.galrelor.connect.utils

import com.galrelor.android.api.sales.model.payments.PaymentMethod

/** The payment types a point-of-sale checkout needs (a card pays what is left) and the ones it may add (stored value). */
class PaymentTypeConfig {
    companion object {
        val requiredPaymentTypes: Array<String> = arrayOf(PaymentMethod.CREDIT_CARD)
        val optionalPaymentTypes: Array<String> = arrayOf(PaymentMethod.ACCOUNT, PaymentMethod.GIFT_CARD)
    }
}
