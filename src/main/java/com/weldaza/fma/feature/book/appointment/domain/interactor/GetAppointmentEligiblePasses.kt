/*
 * Checks that the param carries a location standard id, then asks the repository for passes
 * eligible for the listed services, leaving start and end times at their defaults.
 */
package com.weldaza.fma.feature.book.appointment.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.book.appointment.data.repository.AppointmentRepository
import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentEligiblePassesStatus
import app.params.GetAppointmentEligiblePassesParam

class GetAppointmentEligiblePasses(
    private val appointmentRepository: AppointmentRepository
) : UseCase<GetAppointmentEligiblePassesParam, AppointmentEligiblePassesStatus> {

    override suspend operator fun invoke(param: GetAppointmentEligiblePassesParam?): AppointmentEligiblePassesStatus {
        // A null param throws, while a null locationStandardId instead returns Failed with a
        // message.
        if (param == null) throw IllegalArgumentException()
        return if (param.locationStandardId == null) {
            AppointmentEligiblePassesStatus.Failed("Invalid param values")
        } else {
            // Null service ids are dropped, so a list [a, null, b] is sent as [a, b].
            appointmentRepository.getAppointmentEligiblePasses(
                param.locationStandardId,
                param.listOfServices.filterNotNull()
            )
        }
    }
}
