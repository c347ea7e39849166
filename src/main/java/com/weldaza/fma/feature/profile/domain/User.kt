/*
 * Models users as a closed hierarchy: a primary user with an email, or a related user that also
 * carries a role.
 */
package com.weldaza.fma.feature.profile.domain

import com.weldaza.fma.feature.authentication.domain.IdentityUserId

sealed class User(
    open val id: IdentityUserId,
    open val email: String,
    open val firstName: String,
    open val lastName: String,
) {

    data class PrimaryUser(
        override val id: IdentityUserId,
        override val email: String,
        override val firstName: String,
        override val lastName: String
    ) : User(id, email, firstName, lastName)

    data class RelatedUser(
        override val id: IdentityUserId,
        override val firstName: String,
        override val lastName: String,
        val role: String,
        override val email: String = ""
    ) : User(id, email, firstName, lastName)
}
