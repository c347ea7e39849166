/*
 * Converts domain add-on services into AddOnViewData by copying standardId and name, and the list
 * form keeps the input order.
 */
package app.appointment.view

import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentAddOnService

fun AppointmentAddOnService.toViewData(): AddOnViewData = AddOnViewData(
    standardId = standardId,
    name = name
)

fun List<AppointmentAddOnService>.toViewDataList(): List<AddOnViewData> =
    map { it.toViewData() }
