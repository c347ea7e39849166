/*
 * Minimal add-on view data holding only a standard id and a display name.
 */
package app.appointment.view

data class AddOnViewData(
    val standardId: String,
    val name: String
)
