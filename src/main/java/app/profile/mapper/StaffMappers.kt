/*
 * Formats a staff display name and copies selected fields into a Staff object.
 */
@file:JvmName("StaffMappers")
package app.profile.mapper

import com.weldaza.fma.core.domain.StaffEntity
import com.galrelor.domain.Staff

/**
 * Blank halves are dropped, for example ("Ana", " ") gives "Ana". A non-blank name is returned
 * untrimmed.
 */
fun StaffEntity.fullName(): String = when {
    firstName.isBlank() && lastName.isBlank() -> ""
    lastName.isBlank() -> firstName
    firstName.isBlank() -> lastName
    else -> "$firstName $lastName"
}

/**
 * Only five fields are copied, and any other Staff property keeps its constructor default.
 */
fun StaffEntity.toStaff(): Staff {
    val staff = Staff()
    staff.id = id
    staff.firstName = firstName
    staff.lastName = lastName
    staff.imageUrl = imageUrl
    staff.bio = bio
    return staff
}
