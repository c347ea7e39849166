package com.weldaza.fma.core.domain

/** One of the user's device calendars, as offered for adding classes to. */
data class DeviceCalendar(
    val id: Long,
    val name: String,
)
