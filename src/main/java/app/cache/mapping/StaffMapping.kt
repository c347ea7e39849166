/*
 * Converts staff records into cached staff rows for a given site, and into Staff domain objects,
 * one at a time or as lists.
 */
package app.cache.mapping

import com.weldaza.fma.core.data.cache.entities.CachedStaff
import com.weldaza.fma.core.domain.StaffEntity
import com.galrelor.domain.Staff

/**
 * orEmpty turns a null email, image, gender or bio into an empty string, and sortOrder is stored
 * as text, so 3 becomes "3".
 */
internal fun StaffEntity.toEntity(
    siteId: String
) = CachedStaff(
    id = id,
    siteId = siteId,
    name = name,
    firstName = firstName,
    lastName = lastName,
    email = email.orEmpty(),
    imageUrl = imageUrl.orEmpty(),
    gender = gender.orEmpty(),
    bio = bio.orEmpty(),
    sortOrder = sortOrder.toString(),
    isAssistant = isAssistant,
    isReservationStaff = isReservationStaff,
    isAppointmentStaff = isAppointmentStaff,
)

/**
 * Only id, names, image, bio, email and gender are copied; name, sortOrder and the role flags are
 * dropped.
 */
internal fun StaffEntity.toStaff(): Staff = Staff().apply {
    id = this@toStaff.id
    firstName = this@toStaff.firstName
    lastName = this@toStaff.lastName
    imageUrl = this@toStaff.imageUrl
    bio = this@toStaff.bio
    email = this@toStaff.email
    gender = this@toStaff.gender
}

internal fun List<StaffEntity>.toStaffList(): List<Staff> = map { it.toStaff() }
