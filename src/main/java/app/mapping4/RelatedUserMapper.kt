package app.mapping4

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.profile.domain.User
import com.galrelor.android.api.identity.model.RelatedUser

/**
 * Converts a [RelatedUser] object into a [User.RelatedUser] object.
 *
 * @return A [User.RelatedUser] object with mapped user details.
 */
fun RelatedUser.toRelatedUserProfile() = User.RelatedUser(
    id = with(IdentityUserId) { userId?.toIdentityUserId().orEmpty() },
    firstName = firstName.orEmpty(),
    lastName = lastName.orEmpty(),
    role = role.orEmpty()
)

/**
 * Converts a list of [RelatedUser] objects into a list of [User.RelatedUser] objects.
 *
 * @return A list of [User.RelatedUser] objects with mapped user details.
 */
fun List<RelatedUser>.toRelatedUserProfiles() = this.map { it.toRelatedUserProfile() }
