/*
 * Closed set of cart-deletion requests, so a when expression can cover both variants without an
 * else branch.
 */
package app.cart.state

import com.galrelor.android.api.sales.model.pos.cart.CartAbandonReason

sealed class CartDeletion {
    data class ConnectDeleteCart(
        val siteId: Int,
        val userId: String?,
        val reason: CartAbandonReason) : CartDeletion()
    /**
     * Carries only a flag, which is true unless set.
     */
    data class DalroNoDeleteCart(val harshDelete: Boolean = true) : CartDeletion()
}
