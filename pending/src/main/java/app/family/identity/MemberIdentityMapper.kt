package app.family.identity

import app.extensions2.capitalizeFirst
import com.weldaza.fma.core.functional.isTrue
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.feature.profile.domain.User.RelatedUser

/**
 * Each part is trimmed, then the whole, so a blank last name gives "Ann", not "Ann ".
 */
fun RelatedUser.fullName(): String =
	"${firstName3.trim()} ${lastName3.trim()}".trim()

fun RelatedUser.initials(): String =
	firstName3.trim().capitalizeFirst() + lastName3.trim().capitalizeFirst()

fun RelatedUser.toIdentityState(
	isSelected: Boolean? = null,
): UserIdentityState {
	// Related users are always marked active.
	return UserIdentityState(
		userId = userId3,
		userFirstName = firstName3,
		userProfileName = fullName(),
		userProfileInitials = initials(),
		userProfileImageUrl = null,
		isActive = true,
		isSelectedUser = isSelected.isTrue,
	)
}
