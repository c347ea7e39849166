/*
 * Holds a chosen user id plus an optional guest name, null by default.
 */
package com.weldaza.fma.feature.book.classes.presentation

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

data class ClassBookingUserSelected(
    val user: IdentityUserId,
    val guestName: String? = null,
)
