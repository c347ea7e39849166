/*
 * Selects the cart backend: Idle, DalroNo keyed by site and location, or Connect keyed by site and
 * an optional user.
 */
package app.cart.state

sealed class CartService {
    object Idle : CartService()
    data class DalroNoCartService(
        val siteId: Int,
        val locationId: String,
    ) : CartService()
    data class ConnectCartService(
        val siteId: Int,
        val userId: String?,
    ) : CartService()
}
