/*
 * Copies cached staff rows into StaffEntity domain objects field by field, either singly or for a
 * whole list through map, which keeps the list order.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.CachedStaff
import com.weldaza.fma.core.domain.StaffEntity

fun CachedStaff.toClientEntity(): StaffEntity {
    // sortOrder is the only field converted, using toInt; every other value is passed through
    // unchanged.
    return StaffEntity(
        id = this.id,
        name = this.name,
        firstName = this.firstName,
        lastName = this.lastName,
        email = this.email,
        imageUrl = this.imageUrl,
        gender = this.gender,
        bio = this.bio,
        sortOrder = this.sortOrder.toInt(),
        isAssistant = this.isAssistant,
        isReservationStaff = this.isReservationStaff,
        isAppointmentStaff = this.isAppointmentStaff
    )
}

fun List<CachedStaff>.toClientEntities(): List<StaffEntity> {
    return this.map { it.toClientEntity() }
}
