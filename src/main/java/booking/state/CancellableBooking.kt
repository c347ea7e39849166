/*
 * Groups a user, a booking id and that booking's cancellability status into one value.
 */
package booking.state

import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.lorrenor.dalrono.data.enums.CancellabilityStatus

data class CancellableBooking(
    val user: UserIdentityState,
    val bookingId: BookingId,
    val cancellabilityStatus: CancellabilityStatus
)
