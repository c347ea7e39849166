/*
 * Builds the primary user from an identity token payload, or returns null when the payload lacks
 * an email or either name.
 */
package app.mapping4

import com.weldaza.fma.core.data.remote.model.IdentityJwtPayload
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.User

internal fun IdentityJwtPayload?.toUserProfile(): User.PrimaryUser? {
    // Copying these into locals lets the null check below smart-cast them to non-null; a missing
    // subject still gives a user, with an empty id.
    val email = this?.email
    val firstName = this?.firstName
    val lastName = this?.lastName
    return when {
        this == null || email == null || firstName == null || lastName == null -> null

        else -> User.PrimaryUser(
            id = IdentityUserId(subject.orEmpty()),
            email = email,
            firstName = firstName,
            lastName = lastName,
        )
    }
}
