/*
 * Wraps the resolver output in a launch request and picks the CartContext variant from the kind of
 * cart. Each method returns null whenever no payload can be resolved. Callers therefore get a
 * request only when there is a QR code to show.
 */
package app.qrpayment

import app.analytics.BreadcrumbContext
import com.lorrenor.dalrono.data.DalronoCart
import com.galrelor.android.api.sales.model.pos.cart.Cart

/**
 * Builds a [QrPaymentLaunchRequest] from a site cart or a dalrono cart.
 */
object QrPaymentLauncher {

    @JvmStatic
    fun createFromCart(
        cart: Cart,
        formattedTotal: String,
        siteId: Int,
        userId: String?,
        cartBreadcrumbContext: BreadcrumbContext?,
    ): QrPaymentLaunchRequest? {
        // siteId and userId are not checked; only a missing payload stops the request.
        val payload = QrPaymentResolver.resolveLegacyCartQrPayment(
            cart = cart,
            formattedTotal = formattedTotal,
        ) ?: return null

        return QrPaymentLaunchRequest(
            payload = payload,
            cartContext = CartContext.SiteConnectContext(siteId = siteId, userId = userId),
            cartBreadcrumbContext = cartBreadcrumbContext,
        )
    }

    @JvmStatic
    fun createFromDalronoCart(
        cart: DalronoCart,
        formattedTotal: String,
        cartBreadcrumbContext: BreadcrumbContext?,
    ): QrPaymentLaunchRequest? {
        // A cart without an id returns null before any QR resolution is tried.
        val cartId = cart.id
            ?: return null

        val payload = QrPaymentResolver.resolveCartQrPayment(
            cart = cart,
            formattedTotal = formattedTotal,
        ) ?: return null

        return QrPaymentLaunchRequest(
            payload = payload,
            cartContext = CartContext.DalroNoCartContext(cartId),
            cartBreadcrumbContext = cartBreadcrumbContext,
        )
    }
}
