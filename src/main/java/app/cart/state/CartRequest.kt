/*
 * Closed set of cart requests: a site with an optional user, or Empty.
 */
package app.cart.state

sealed class CartRequest {
    data class ConnectCartRequest(
        val siteId: Int,
        val userId: String?
    ) : CartRequest()
    object Empty : CartRequest()
}
