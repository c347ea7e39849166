package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.StaffEntity
import com.galrelor.domain.Staff

/**
 * Only firstName and lastName default to empty. The combined name joins the raw values with one
 * space.
 */
fun Staff.toStaffProfile(): StaffEntity = StaffEntity(
    id = id,
    name = "$firstName $lastName",
    firstName = firstName.orEmpty(),
    lastName = lastName.orEmpty(),
    email = email,
    imageUrl = imageUrl,
    gender = gender,
    bio = bio,
    isAssistant = isAssistant,
)
