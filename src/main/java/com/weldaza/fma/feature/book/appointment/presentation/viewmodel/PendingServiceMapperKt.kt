package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import app.appointment.view.AppointmentConfirmationViewData
import app.extensions2.parseLocalDateTime
import com.weldaza.fma.feature.book.appointment.domain.model.PendingServiceData
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Converts [PendingServiceData] to [AppointmentConfirmationViewData].
 *
 * Falls back to the current time when the start time is missing or cannot be parsed.
 */
fun PendingServiceData.toAppointmentRequest(): AppointmentConfirmationViewData = AppointmentConfirmationViewData(
    duration = selectedService.duration ?: 0,
    selectedStartTime = startTime?.parseLocalDateTime(DateTimeFormatter.ISO_DATE_TIME) ?: LocalDateTime.now(),
    timeZoneId = "America/New_York",
    showDuration = selectedService.duration != null,
    serviceTypeName = selectedService.name,
    serviceCartItemName = "Monthly manicure",
    serviceCartItemPrice = 0.0,
    addOnServiceCartItemName = "Hand massage",
    addOnServiceCartItemPrice = 15.0
)
