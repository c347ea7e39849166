/*
 * Maps each EligiblePasses item to AppointmentEligiblePasses, keeping its service id and
 * converting its passes with toEligiblePassDetails; a null pass list stays null.
 */
package appointment.mapping

import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentEligiblePasses
import com.lorrenor.dalrono.data.EligiblePasses

internal fun List<EligiblePasses>.toEligiblePasses(): List<AppointmentEligiblePasses> {
    return this.map {
        AppointmentEligiblePasses(
            serviceId = it.serviceId,
            eligiblePasses = it.passes?.toEligiblePassDetails()
        )
    }
}
