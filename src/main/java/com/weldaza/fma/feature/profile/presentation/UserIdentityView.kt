/*
 * Holds the name parts, display color int and optional email of a user.
 */
package com.weldaza.fma.feature.profile.presentation

import androidx.annotation.ColorInt

data class UserIdentityView(
    val fullName: String,
    val firstName: String,
    val lastName: String,
    @ColorInt val color: Int,
    val emailAddress: String?
) {
    /**
     * Only null counts as missing, and the value is recomputed on each read.
     */
    val hasEmailAddress: Boolean get() = emailAddress != null
}
