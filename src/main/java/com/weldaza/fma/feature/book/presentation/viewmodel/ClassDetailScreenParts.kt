package com.weldaza.fma.feature.book.presentation.viewmodel

import app.profile.AllowCreateSubscriberClientProfileResult
import com.weldaza.fma.feature.book.GuestBookingItem
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState

/** The booking options the selected user books with. */
data class UserBookingOptions(
    val user: UserIdentityState,
    val isDropIn: Boolean,
    val needsPaymentCard: Boolean = false,
)

/** The guest booked with the member, by the name typed for them. */
data class SelectedGuest(val name: String)

/** Which cancel action the booked class offers. */
data class CancelSection(
    val isCancelBooking: Boolean,
    val isCancelWaitlist: Boolean,
    val isPaidServiceCancel: Boolean,
    val isShowCancelButton: Boolean,
)

/** The class's bookings of the member and their guests. */
data class GuestBookingsResult(val items: List<GuestBookingItem>) {
    val hasGuests: Boolean get() = items.isNotEmpty()
}

/** Whether the client's profile lets them book: complete, and with billing info. */
data class ProfileCheck(
    val isProfileComplete: Boolean,
    val hasBillingInfo: Boolean,
    val createProfileResult: AllowCreateSubscriberClientProfileResult,
) {
    val mustContactStudio: Boolean get() = !createProfileResult.isMissingRequiredFields
}

/** Whether the client is outside the studio's check-in radius, and how far away. */
data class OutOfRadiusState(val isOutsideRadius: Boolean, val distanceText: String)
