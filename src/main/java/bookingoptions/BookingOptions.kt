package bookingoptions

import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.lorrenor.dalrono.data.enums.CancellabilityStatus

/** Who a booking is for: the member (or a family member) or a named guest. */
sealed class Attendee {
    data class Member(val id: Long) : Attendee()
    data class Guest(val id: String) : Attendee()
}

/** One booking of the open class that its user may cancel. */
data class GuestBooking(
    val user: UserIdentityState,
    val attendee: Attendee,
    val cancellability: CancellabilityStatus,
)

/** The booking options sheet: hidden, loading, the users to pick from, or one user's options. */
sealed class BookingOptionsState {
    object Hidden : BookingOptionsState()
    object Loading : BookingOptionsState()
    data class Content(val users: List<UserIdentityState>, val guestName: String?) : BookingOptionsState()
    data class UserOptions(
        val user: UserIdentityState,
        val isDropIn: Boolean,
        val pricingOptionId: String?,
        val isLoading: Boolean,
    ) : BookingOptionsState()
}
