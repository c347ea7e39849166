package com.galrelor.connect.utils

import com.weldaza.fma.util.POSCache

/** Picking among the stored cards at checkout. */
object PosSelectionHelper {

    /** A stored card was picked: it replaces a third-party payment picked before. */
    fun onPaymentMethodSelected(cache: POSCache) {
        if (cache.selectedPaymentMethod?.isAlternatePayment == true) cache.selectedPaymentMethod = null
    }
}
