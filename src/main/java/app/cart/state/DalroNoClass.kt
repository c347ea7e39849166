/*
 * Links a DalroNo cart item to a class instance and a spot number.
 */
package app.cart.state

data class DalroNoClass(
    val cartItemStandardId: String,
    val classInstanceStandardId: String,
    val spotNumber: Int
)
