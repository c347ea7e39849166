/*
 * Appointment booking details for a DalroNo cart item; notes, add-ons and user may be null.
 */
package app.cart.state

data class DalroNoAppointment(
    val cartItemStandardId: String,
    val appointmentTypeStandardId: String,
    val staffStandardId: String,
    val startTime: String,
    val notes: String?,
    val addOns: List<String>?,
    val userId: String?
)
