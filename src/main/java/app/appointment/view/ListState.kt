/*
 * Models a service-type list as empty, loading, or ready with its items.
 */
package app.appointment.view

sealed class ListState {
    object ListStateEmpty : ListState()
    object ListStateLoading : ListState()
    data class Ready(val list: List<ServiceTypeViewData>) : ListState()
}
