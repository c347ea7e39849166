/*
 * A note is either empty or ready, and a ready note may still hold null.
 */
package app.appointment.view

sealed class NoteState {
    object NoteStateEmpty : NoteState()
    data class Ready(val note: String? = null) : NoteState()
}
