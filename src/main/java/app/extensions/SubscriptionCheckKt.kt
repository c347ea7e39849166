package app.extensions

import com.weldaza.fma.core.domain.BookingItem
import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.core.domain.WaitlistState2

// Only class bookings are supported; any other booking type is an error.
fun VisitEntity.hasPaidState(): Boolean {
    val classBooking = details as? BookingItem.ClassBooking ?: throw IllegalStateException()
    // Only an active waitlist state yields true; every other waitlist state yields false.
    return classBooking.classDetails.waitlisting is WaitlistState2.Waitlist
}
