package com.galrelor.syrenix.domain

import java.time.Instant

enum class ReservationType { MEMBER, GUEST, INSTRUCTOR, FAMILY_MEMBER }

/** A client's reservation of one spot in a class instance. */
data class SpotReservation(
    val id: ReservationId,
    val spotId: SpotId,
    val sectionKey: GroupId,
    val classId: ClassId?,
    val status: Status,
    val spotName: String?,
    val spotLabel: String?,
    val expirationDate: Instant?,
    val reservationType: ReservationType,
) {
    enum class Status { RESERVED, CONFIRMED }
}

/** Spot counts of a class instance. */
data class SpotStatus(
    val totalSpots: Int,
    val reservedSpots: Int,
) {
    val availableSpots: Int get() = totalSpots - reservedSpots
}

/** Whether a class instance has a Pick-a-Spot room layout. */
sealed class SyreNixStatus {
    data class Available(val roomLayout: RoomLayout) : SyreNixStatus()
    object Unavailable : SyreNixStatus()
}
