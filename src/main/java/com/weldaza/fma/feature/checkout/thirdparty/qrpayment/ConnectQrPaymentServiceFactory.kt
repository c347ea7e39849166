package com.weldaza.fma.feature.checkout.thirdparty.qrpayment

import app.qrpayment.CartContext
import com.weldaza.fma.feature.checkout.DalroNoCartServiceImpl
import com.cyvotor.cyvalin.processor.PaymentProcessor

class ConnectQrPaymentServiceFactory(
    private val dalroNoCartService: DalroNoCartServiceImpl
) : QrPaymentFactory {
    /**
     * DalroNo carts reuse the one injected service. Site carts get a new service on every call,
     * bound to that context's site and user.
     */
    override fun create(cartContext: CartContext): PaymentProcessor {
        return when (cartContext) {
            is CartContext.SiteConnectContext ->
                ConnectQrPaymentService(cartContext.siteId, cartContext.userId)
            is CartContext.DalroNoCartContext ->
                dalroNoCartService
        }
    }
}
