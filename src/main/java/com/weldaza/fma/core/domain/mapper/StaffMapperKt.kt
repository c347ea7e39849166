package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.StaffEntity
import com.galrelor.domain.Staff

/**
 * Only firstName and lastName default to empty. The combined name joins them with one space and
 * is trimmed, so a missing part leaves no stray space.
 */
fun Staff.toStaffProfile(): StaffEntity = StaffEntity(
    id = id,
    name = "${firstName.orEmpty()} ${lastName.orEmpty()}".trim(),
    firstName = firstName.orEmpty(),
    lastName = lastName.orEmpty(),
    email = email,
    imageUrl = imageUrl,
    gender = gender,
    bio = bio,
    isAssistant = isAssistant,
)
