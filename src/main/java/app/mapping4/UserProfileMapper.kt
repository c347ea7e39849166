/*
 * Builds a SubscriberClientProfile from a connect-API UserProfile plus the caller's identity user
 * id and site id. Each nullable text field shown becomes empty and each nullable flag becomes
 * false, so none of these profile fields is null.
 */
package app.mapping4

import app.date.DateFormats
import app.extensions2.parseLocalDate
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SubscriberClientProfile
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.galrelor.connect.api.model.UserProfile
import java.time.LocalDate

fun UserProfile.toUserAccount(
    identityUserId: IdentityUserId,
    siteId: NumericValue,
): SubscriberClientProfile {
    // The birth date is tried against the padded US format and then the plain US format; an absent
    // date, or a null result from parseLocalDate, becomes LocalDate.MAX, a far-future sentinel
    // instead of null.
    val dob = this.birthDate?.parseLocalDate(
        DateFormats.usPaddedFormat,
        DateFormats.usFormat,
    ) ?: LocalDate.MAX
    // Some names differ between the models: address1 feeds addressLine, country feeds countryCode
    // and regionIso feeds state.
    return SubscriberClientProfile(
        identityUserId = identityUserId,
        siteId = siteId,
        firstName = this.firstName.orEmpty(),
        birthDate = dob,
        email = this.email.orEmpty(),
        emailOptIn = this.emailOptIn ?: false,
        homePhone = this.homePhone.orEmpty(),
        lastName = this.lastName.orEmpty(),
        middleName = this.middleName.orEmpty(),
        mobilePhone = this.mobilePhone.orEmpty(),
        gender = this.gender.orEmpty(),
        isMale = this.isMale ?: false,
        isCompany = this.isCompany ?: false,
        referredBy = this.referredBy.orEmpty(),
        workPhone = this.workPhone.orEmpty(),
        addressLine = this.address1.orEmpty(),
        countryCode = this.country.orEmpty(),
        postalCode = this.postalCode.orEmpty(),
        city = this.city.orEmpty(),
        state = this.regionIso.orEmpty(),
        liabilityRelease = this.liabilityRelease ?: false,
        emergencyContactInfoName = this.emergencyContactInfoName.orEmpty(),
        emergencyContactInfoEmail = this.emergencyContactInfoEmail.orEmpty(),
        emergencyContactInfoPhone = this.emergencyContactInfoPhone.orEmpty(),
        emergencyContactInfoRelationship = this.emergencyContactInfoRelationship.orEmpty(),
    )
}
