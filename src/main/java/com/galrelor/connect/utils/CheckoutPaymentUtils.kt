package com.galrelor.connect.utils

import com.galrelor.android.api.sales.model.pos.cart.Cart

object CheckoutPaymentUtils {

    /** True when a QR payment on the cart has its code to show. */
    @JvmStatic
    fun hasQrPayload(cart: Cart?): Boolean = BreadcrumbsConsumer.hasQrPayload(cart)
}
