/*
 * Turns a related family member into a UI identity state. The state is marked as related and has
 * no profile image. The full name and initials are built from trimmed names.
 */
package app.family.identity

import app.extensions2.capitalizeFirst
import com.weldaza.fma.core.functional.isTrue
import com.weldaza.fma.feature.familyaccounts.presentation.UserIdentityState
import com.weldaza.fma.feature.profile.domain.User.RelatedUser

/**
 * Trimming after the join drops the separator when one name is blank, so first "Ann" and an empty
 * last name give "Ann".
 */
fun RelatedUser.fullName(): String =
	"${firstName.trim()} ${lastName.trim()}".trim()

fun RelatedUser.initials(): String =
	firstName.trim().capitalizeFirst() + lastName.trim().capitalizeFirst()

fun RelatedUser.toIdentityState(
	isSelected: Boolean? = null,
): UserIdentityState {
	return UserIdentityState(
		userId = id,
		firstName = firstName,
		fullName = fullName(),
		initials = initials(),
		profileImageUrl = null,
		isRelated = true,
		isSelected = isSelected.isTrue(),
	)
}
