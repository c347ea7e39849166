/*
 * Converts add-on service responses into domain AppointmentAddOnService objects, either one at a
 * time or as a nullable list.
 */
package appointment.mapping

import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentAddOnService
import appointment.response.AppointmentAddOnServicesResponse

internal fun AppointmentAddOnServicesResponse.toAddOnServiceFromData(): AppointmentAddOnService {
    // The category id goes through a string template, so the domain model always receives it as
    // text whatever its source type.
    return AppointmentAddOnService(
        standardId = this.id,
        name = this.name,
        description = this.description,
        serviceCategoryId = "${this.serviceCategoryId}",
        durationInMinutes = this.durationInMinutes,
        isBookableOnline = this.isBookableOnline,
        staffSpecificationIds = this.staffSpecificationIds
    )
}

internal fun List<AppointmentAddOnServicesResponse>?.toAddOnServicesFromData(): List<AppointmentAddOnService> {
    // A null list maps to an empty list, not null.
    return this?.map { addOn ->
        addOn.toAddOnServiceFromData()
    } ?: listOf()
}
