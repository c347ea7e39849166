package app.qrpayment

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Cart context carried by a QR payment launch request.
 */
sealed class CartContext : Parcelable {

    /**
     * Context for site carts, identified by site id and an optional user id.
     */
    @Parcelize
    data class SiteConnectContext(
        val siteId: Int,
        val userId: String?,
    ) : CartContext() {
        /**
         * Uses short labels in place of the data class default names. The user id is still
         * printed.
         */
        override fun toString(): String = "Connect(siteId=$siteId, userId=$userId)"
    }

    /**
     * Context for dalrono carts, identified by cart id.
     */
    @Parcelize
    data class DalroNoCartContext(
        val cartId: String,
    ) : CartContext() {
        /**
         * Uses a short label in place of the data class default name.
         */
        override fun toString(): String = "DalroNo(cartId=$cartId)"
    }
}
