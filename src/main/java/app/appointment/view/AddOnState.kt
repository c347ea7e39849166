/*
 * A two-state form of add-on view data, either Loading or Ready, each carrying addOn.
 */
package app.appointment.view

sealed class AddOnState {
    abstract val addOn: AddOnViewDataV2

    data class Loading(override val addOn: AddOnViewDataV2) : AddOnState()
    data class Ready(override val addOn: AddOnViewDataV2) : AddOnState()
}
