/*
 * Converts AddOn data objects into AppointmentAddOnService. Each missing field becomes an empty
 * string, 0, false or an empty list, so no field of the domain model is ever null, and a null list
 * becomes an empty one.
 */
package appointment.mapping

import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentAddOnService
import com.lorrenor.dalrono.data.AddOn

internal fun AddOn.toAddOnService(): AppointmentAddOnService {
    return AppointmentAddOnService(
        standardId = this.id ?: "",
        name = this.name ?: "",
        description = this.description ?: "",
        serviceCategoryId = this.serviceCategoryId ?: "",
        durationInMinutes = this.durationInMinutes ?: 0,
        isBookableOnline = this.isBookableOnline ?: false,
        staffSpecificationIds = this.staffSpecificationIds ?: listOf()
    )
}

internal fun List<AddOn>?.toAddOnServices(): List<AppointmentAddOnService> {
    return this?.map { addOn ->
        addOn.toAddOnService()
    } ?: listOf()
}
