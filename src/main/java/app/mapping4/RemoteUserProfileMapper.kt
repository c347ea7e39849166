package app.mapping4

import app.extensions2.parseLocalDate
import app.date.DateFormats.usFormat as usDateFormat
import app.date.DateFormats.usPaddedFormat as usPaddedDateFormat
import app.units.InlineLong
import com.weldaza.fma.core.domain.ConnectUserProfile
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.galrelor.domain.RemoteConnectUserProfile
import java.time.LocalDate

/**
 * Converts a [RemoteConnectUserProfile] object into a [ConnectUserProfile] object.
 *
 * @param identityUserId The [IdentityUserId] of the user.
 * @return A [ConnectUserProfile] object with mapped user details.
 */
fun RemoteConnectUserProfile.toUserProfile(identityUserId: IdentityUserId): ConnectUserProfile {
    // Missing text becomes empty strings and opt-in defaults to false. A missing birthday becomes
    // LocalDate.MAX, so callers must read that as unset, not a real date.
    return ConnectUserProfile(
        id = id.let(InlineLong::fromLong),
        email = username.orEmpty(),
        firstName = firstname.orEmpty(),
        lastName = lastname.orEmpty(),
        address = address.orEmpty(),
        city = city.orEmpty(),
        state = state.orEmpty(),
        zip = zip.orEmpty(),
        gender = gender.orEmpty(),
        country = country.orEmpty(),
        marketingOptIn = isMarketingOptIn ?: false,
        mobilePhone = mobilePhone.orEmpty(),
        photoUrl = profileImageUrl.orEmpty(),
        identityUserId = identityUserId,
        corporationNames = corporationNames.orEmpty(),
        birthday = birthday?.parseLocalDate(usPaddedDateFormat, usDateFormat) ?: LocalDate.MAX
    )
}

/**
 * Returns null if String is null or blank.
 */
fun String?.blankToNull(): String? {
    // Whitespace-only counts as blank, so "  " gives null, while " a " is returned unchanged, not
    // trimmed.
    return if (this.isNullOrBlank()) null else this
}
