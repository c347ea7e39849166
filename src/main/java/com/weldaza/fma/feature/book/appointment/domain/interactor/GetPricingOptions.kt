/*
 * Fetches pricing options for one appointment type from the repository, keyed by its standard id
 * string.
 */
package com.weldaza.fma.feature.book.appointment.domain.interactor

import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.book.appointment.data.repository.AppointmentRepository
import com.weldaza.fma.feature.book.appointment.domain.model.PricingOptionsStatus

class GetPricingOptions(
    private val appointmentRepository: AppointmentRepository
) : UseCase<String, PricingOptionsStatus> {

    /**
     * @param param The stringified service guid
     */
    override suspend operator fun invoke(param: String?): PricingOptionsStatus {
        // A null param throws IllegalArgumentException instead of returning a failure status.
        return appointmentRepository.getPricingOptions(appointmentTypeStandardId = param ?: throw IllegalArgumentException())
    }
}
