package com.weldaza.fma.feature.book.presentation

import android.net.Uri
import com.weldaza.fma.core.domain.ClassEntity
import com.galrelor.syrenix.domain.ReservationId
import com.galrelor.syrenix.ui.param.ClassConfiguration

/**
 * What the class detail screen is asked to do next: a booking step, a livestream step, or a
 * pick-a-spot step.
 */
sealed class ClassDetailAction {
    sealed class Booking : ClassDetailAction() {
        object LoginRequired : Booking()
        data class ContractDetails(val region: String) : Booking()
        data class Checkout(val region: String) : Booking()
        data class ClassInfo(val classEntity: ClassEntity) : Booking()
        data class BuyServices(val classEntity: ClassEntity) : Booking()
        data class Fitmetrix(val data: FitmetrixData) : Booking()
        object Cancel : Booking()
        object LateCancel : Booking()
        object CancelForGuest : Booking()
        object LeaveWaitlist : Booking()
        object GuestBookingOptions : Booking()
        data class Booked(
            val classEntity: ClassEntity,
            val showCalendar: Boolean,
            val spotNumber: String? = null,
            val attendeeName: String? = null,
        ) : Booking()
        data class Waitlisted(val classEntity: ClassEntity?) : Booking()
        object Cancelled : Booking()
        object LeftWaitlist : Booking()
    }

    sealed class Livestream : ClassDetailAction() {
        object TooEarly : Livestream()
        data class Open(val uri: Uri) : Livestream()
        object Ended : Livestream()
    }

    sealed class SyreNix : ClassDetailAction() {
        /** Opens pick-a-spot; [isReserved] when the user already holds a spot in the class. */
        data class Show(
            val configuration: ClassConfiguration,
            val attendanceTypeId: String,
            val maxCapacity: String,
            val isReserved: Boolean,
        ) : SyreNix()
        data class SpotNotAvailable(
            val syreNix: Show,
            val classEntity: ClassEntity,
            val showCalendar: Boolean,
        ) : SyreNix()
        data class SpotChanged(val spotNumber: String) : SyreNix()
        data class ClassFull(val details: ReservationId?) : SyreNix()
        data class WaitlistOnly(val details: ReservationId?) : SyreNix()
    }
}

/** The Fitmetrix page a booked class opens. */
data class FitmetrixData(val uri: Uri)

/** What went wrong on the class detail screen. */
sealed class ClassDetailError {
    object AddClientFailed : ClassDetailError()
    object AddClientRejected : ClassDetailError()
    object CancelFailed : ClassDetailError()
    data class Message(val messageRes: Int? = null, val message: String? = null) : ClassDetailError()
    data class NotCancellable(val phoneNumber: String) : ClassDetailError()
    data class CheckInFailed(val error: Throwable) : ClassDetailError()
}

/** A class with its payment status, as the class detail screen shows it. */
data class ClassDetailData(
    val classEntity: ClassEntity,
    val paymentStatus: com.weldaza.fma.core.domain.ClassPaymentStatusType,
)
