/*
 * A category header with items that the grouping code appends and sorts in place.
 */
package app.appointment.view

data class ServiceTypeViewData(
    val headerText: String,
    val items: MutableList<ServiceItemViewData>
)
