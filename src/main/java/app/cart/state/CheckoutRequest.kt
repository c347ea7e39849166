package app.cart.state

sealed class CheckoutRequest {

    data class DalroNoCheckoutRequest(val deeplinkUri: String? = null) : CheckoutRequest()

    /**
     * Unlike the DalroNo request, deeplinkUri is required here; supportsAsyncCheckout may be
     * null.
     */
    data class ConnectCheckoutRequest(
        val siteId: Int,
        val userId: String?,
        val deeplinkUri: String,
        val supportsAsyncCheckout: Boolean?
    ) : CheckoutRequest()

}
