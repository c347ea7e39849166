/*
 * Builds the domain AppointmentService from two sources. A data-layer AppointmentService takes its
 * ids from the caller and gets defaults for missing fields. An AppointmentServiceResponse has its
 * own ids wrapped into StandardIdDataModel.
 */
package appointment.mapping

import com.weldaza.fma.core.domain.common.StandardIdDataModel
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentService
import appointment.response.AppointmentServiceResponse

/**
 * The receiver's own ids are ignored in favour of the two passed in. Description and staff
 * specification ids are copied as they are. Name, duration, online flag and group label fall back
 * to an empty string, 0 or false.
 */
internal fun com.lorrenor.dalrono.data.AppointmentService.toAppointmentService(
    id: StandardIdDataModel,
    serviceGroupId: StandardIdDataModel
): AppointmentService {
    return AppointmentService(
        id = id,
        name = this.name ?: "",
        description = this.description,
        defaultDuration = this.defaultDuration ?: 0,
        bookableOnline = this.bookableOnline ?: false,
        serviceGroupId = serviceGroupId,
        serviceGroupName = this.serviceGroup?.label ?: "",
        staffSpecification = this.staffSpecificationIds
    )
}

internal fun AppointmentServiceResponse.toAppointmentServiceFromData(): AppointmentService {
    return AppointmentService(
        id = StandardIdDataModel(standardId = this.id),
        name = this.name,
        description = this.description,
        defaultDuration = this.defaultDuration,
        bookableOnline = this.bookableOnline,
        serviceGroupId = StandardIdDataModel(standardId = this.serviceGroup.id),
        serviceGroupName = this.serviceGroup.label,
        staffSpecification = this.staffSpecificationIds
    )
}

internal fun List<AppointmentServiceResponse>?.toAppointmentServices(): List<AppointmentService> {
    // A null list maps to an empty list.
    return this?.map { it.toAppointmentServiceFromData() } ?: listOf()
}
