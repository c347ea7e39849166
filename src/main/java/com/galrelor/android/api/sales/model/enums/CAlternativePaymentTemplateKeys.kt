/*
 * Holds, as compile-time constants, the key names for an alternative payment template's values,
 * such as status, client secret, QR code and expiry time.
 */
package com.galrelor.android.api.sales.model.enums

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

object CAlternativePaymentTemplateKeys {
    const val STATUS = "Status"
    const val PUBLISHABLE_KEY = "PublishableKey"
    const val PAYMENT_CLIENT_SECRET = "PaymentClientSecret"
    const val PAYMENT_INTENT_ID = "PaymentIntentId"
    const val TEST_MODE = "TestMode"
    const val QR_CODE = "QrCode"
    const val EXPIRY_AT_UTC = "ExpiryAtUtc"

    /**
     * With SOURCE retention the compiler discards Key, so it is not present in compiled classes.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Key
}
