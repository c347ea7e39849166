package profile.binding

import com.weldaza.fma.core.domain.BookingItem

/**
 * True when this booking item is a [BookingItem.ClassBooking] whose class id is [id].
 */
internal fun BookingItem.matchesId(id: Long): Boolean =
    (this as? BookingItem.ClassBooking)?.classDetails?.classId == id
