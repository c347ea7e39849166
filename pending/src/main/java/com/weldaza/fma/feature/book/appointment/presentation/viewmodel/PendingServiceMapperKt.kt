package com.weldaza.fma.feature.book.appointment.presentation.viewmodel

import app.appointment.view.AppointmentConfirmationViewData
import extensions.parseLocalDateTime
import com.weldaza.fma.feature.book.appointment.domain.model.PendingServiceData
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Converts [PendingServiceData] to [AppointmentConfirmationViewData].
 *
 * Falls back to the current time when the start time is missing or cannot be parsed.
 */
fun PendingServiceData.toAppointmentRequest(): AppointmentConfirmationViewData = AppointmentConfirmationViewData(
    durationInMinutes = selectedService.duration?.toInt() ?: 0,
    startTime = startTime?.parseLocalDateTime(DateTimeFormatter.ISO_DATE_TIME) ?: LocalDateTime.now(),
    timezone = "America/New_York",
    isServiceSelected = selectedService.duration != null,
    serviceName = selectedService.name,
    servicePassName = "Monthly manicure",
    servicePrice = 0.0,
    addOnServiceName = "Hand massage",
    addOnServicePrice = 15.0
)
