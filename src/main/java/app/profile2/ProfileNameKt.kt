package app.profile2

import com.weldaza.fma.feature.profile.domain.User

/**
 * Get the full name of a user.
 */
val User.fullName: String
    get() = "$firstName $lastName"
