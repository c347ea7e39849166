/*
 * Holds an optional DalroNo cart and a mutable booked-as-well flag that defaults to false.
 */
package app.cart.state

import com.lorrenor.dalrono.data.DalronoCart

data class CheckoutSuccessData(
    val cart: DalronoCart? = null,
    var bookedSuccessfullyAsWell: Boolean = false
)
