/*
 * Staff are either unavailable or available as a list of strings, and that list may be empty.
 */
package app.appointment.view

sealed class StaffState {

    data class Available(val staffList: List<String>) : StaffState()
    object StaffStateUnavailable : StaffState()
}
