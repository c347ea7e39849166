/*
 * Holds one bookable class instance with its schedule, location and staff. Reservation, guest and
 * booking-type data are optional and default to null.
 */
package com.weldaza.fma.core.domain

import com.galrelor.domain.ProgramType
import com.galrelor.syrenix.domain.SpotReservation

/**
 * spotReservation is the only var, so it can be set after construction; it still counts in equals
 * and hashCode.
 */
data class HomeClassEntity(
    val classInstanceId: Long,
    val contentFormat: Livestream,
    val programType: ProgramType,
    val bookabilityStatus: WaitlistStatus,
    val name: String,
    val date: ScheduleTime,
    val durationInMinutes: Int,
    val location: HomeLocationEntity,
    val staff: StaffRole,
    var spotReservation: SpotReservation? = null,
    val guestData: GuestDataEntity? = null,
    val bookingType: VisitBookingType? = null
)
