package com.galrelor.connect.utils

import com.galrelor.domain.Staff
import com.weldaza.fma.model.Staff as LegacyStaff

/**
 * A staff member of the legacy (XML) API as the domain staff the screens show; null stays null.
 * The legacy model carries no mask flag, so the result is never masked.
 */
fun LegacyStaff?.toDomainStaff(): Staff? = this?.let { legacy ->
    Staff().apply {
        id = legacy.id ?: 0L
        name = legacy.name
        firstName = legacy.firstName
        lastName = legacy.lastName
        bio = legacy.bio
        imageUrl = legacy.imageUrl
        gender = legacy.male?.let { male -> if (male) "Male" else "Female" }
    }
}
