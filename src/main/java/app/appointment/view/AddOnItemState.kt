/*
 * Tags an add-on's view data as Loading, Ready or Selected, and each state exposes the same addOn.
 */
package app.appointment.view

sealed class AddOnItemState {
    abstract val addOn: AddOnViewDataV2

    data class Loading(override val addOn: AddOnViewDataV2) : AddOnItemState()
    data class Ready(override val addOn: AddOnViewDataV2) : AddOnItemState()
    data class Selected(override val addOn: AddOnViewDataV2) : AddOnItemState()
}
