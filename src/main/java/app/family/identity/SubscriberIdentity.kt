/*
 * Maps a connected user profile to a UI identity state, with helpers that build trimmed full names
 * and capitalized initials.
 */
package app.family.identity

import app.extensions2.capitalizeFirst
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.core.functional.isTrue
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState

fun ConnectUserProfile.firstInitial(): String =
	firstName.trim().capitalizeFirst()

fun ConnectUserProfile.lastInitial(): String =
	lastName.trim().capitalizeFirst()

/**
 * Trimming the joined string removes the space when either name is blank, so first "Ann" and an
 * empty last name give "Ann".
 */
fun ConnectUserProfile.profileName(): String =
	"${firstName.trim()} ${lastName.trim()}".trim()

fun ConnectUserProfile.profileInitials(): String =
	firstInitial() + lastInitial()

fun ConnectUserProfile.toIdentityState(
	subscriberFirstName: String?,
	subscriberProfileName: String?,
	subscriberProfileInitials: String?,
	isSelected: Boolean? = null,
): UserIdentityState {
	// Each non-null subscriber value replaces the profile-derived one, the photo URL comes from
	// the profile, and isRelated is always false.
	return UserIdentityState(
		userId = identityUserId,
		firstName = subscriberFirstName ?: firstName,
		fullName = subscriberProfileName ?: profileName(),
		initials = subscriberProfileInitials ?: profileInitials(),
		profileImageUrl = photoUrl,
		isRelated = false,
		isSelected = isSelected.isTrue(),
	)
}
