package com.weldaza.fma.feature.book

import com.weldaza.fma.core.domain.DeviceCalendar

class BookingListHandler(private val fragment: ClassDetailFragment) : (List<DeviceCalendar>) -> Unit {
    override fun invoke(bookings: List<DeviceCalendar>) {
        // A single calendar is used directly, otherwise the user picks one
        if (bookings.size == 1) {
            fragment.handleSingleBooking(bookings[0].item)
        } else {
            // An empty list also lands here, so the picker opens with no calendars.
            fragment.showCalendarPicker(bookings)
        }
    }
}
