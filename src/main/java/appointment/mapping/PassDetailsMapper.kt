/*
 * Copies each PassDetails into an AppointmentEligiblePassDetails field for field, with no defaults
 * or conversions, keeping input order.
 */
package appointment.mapping

import com.weldaza.fma.feature.book.appointment.domain.model.AppointmentEligiblePassDetails
import com.lorrenor.dalrono.data.PassDetails

internal fun List<PassDetails>.toEligiblePassDetails(): List<AppointmentEligiblePassDetails> {
    return this.map {
        AppointmentEligiblePassDetails(
            id = it.id,
            name = it.name,
            remainingCredits = it.remainingCredits,
            initialCredits = it.initialCredits,
            activeDate = it.activeDate,
            expirationDate = it.expirationDate
        )
    }
}
