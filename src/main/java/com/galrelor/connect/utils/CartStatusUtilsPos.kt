package com.galrelor.connect.utils

import com.galrelor.android.api.sales.model.payments.PaymentMethod
import com.weldaza.fma.util.POSCache

/** The cached payment method of [type] (case ignored), or null when the cache has none. */
fun CartStatusUtils.getPaymentMethodForType(type: String, posCache: POSCache): PaymentMethod? =
    posCache.paymentMethods.firstOrNull { it.type.equals(type, ignoreCase = true) }
