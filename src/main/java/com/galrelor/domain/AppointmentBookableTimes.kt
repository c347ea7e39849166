package com.galrelor.domain

import com.galrelor.domain.apiModels.StaffBookableTimeRangesResponse.BookableTimeRange
import com.galrelor.domain.apiModels.StaffBookableTimeRangesResponse.StaffAppointmentType
import com.weldaza.fma.model.Location

/** The bookable times of a service at a location, as read from StaffBookableTimeRangesResponse. */
data class AppointmentBookableTimes(
    val location: Location?,
    val staffAppointmentTypes: Map<String, List<StaffAppointmentType>>?,
    val bookableTimeRanges: Map<String, Map<String, List<BookableTimeRange>>>?,
    val activeTimes: List<String>?,
)
