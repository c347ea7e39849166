/*
 * Holds a cart item id, a pricing option or pass id, and an optional deeplink.
 */
package app.cart.state

data class BookWithRequest(
    val serviceCartItemStandardId: String,
    val pricingOptionOrPassStandardId: String,
    val deeplinkUri: String? = null
)
