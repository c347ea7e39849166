/*
 * Builds two name forms from a profile: a spaced, trimmed display name and a joined form with each
 * part capitalized.
 */
@file:JvmName("PersonNameMapper")
package app.profile.mapper

import app.extensions2.capitalizeFirst
import com.weldaza.fma.core.domain.ConnectUserProfile

internal fun ConnectUserProfile.displayName(): String = "${firstName.trim()} ${lastName.trim()}".trim()

internal fun ConnectUserProfile.normalizedName(): String =
    firstName.trim().capitalizeFirst() + lastName.trim().capitalizeFirst()
