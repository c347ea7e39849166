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
    // The birth date is parsed with both US date formats. A missing value, or a null from
    // parseLocalDate, becomes LocalDate.MAX, so readers must treat MAX as "no birth date" rather
    // than a real date.
    val dob = this.birthDate?.let {
        parseLocalDate(
            it,
            DateFormats.usPaddedFormat,
            DateFormats.usFormat,
        )
    } ?: LocalDate.MAX
    // Every missing string becomes empty and every missing flag becomes false.
    return SubscriberClientProfile(
        uid = identityUserId,
        accountId = siteId,
        firstName = this.firstName.orEmpty(),
        dob = dob,
        anniversary = this.anniversary.orEmpty(),
        email = this.email.orEmpty(),
        homePhone = this.homePhone.orEmpty(),
        consentPhoneTexts = this.consentPhoneTexts ?: false,
        lastName = this.lastName.orEmpty(),
        middleName = this.middleName.orEmpty(),
        mobilePhone = this.mobilePhone.orEmpty(),
        gender = this.gender.orEmpty(),
        referredBy = this.referredBy.orEmpty(),
        workPhone = this.workPhone.orEmpty(),
        photoUrl = this.photoUrl.orEmpty(),
        gymVisitor = this.gymVisitor ?: false,
        staySignedIn = this.staySignedIn ?: false,
        address1 = this.address1.orEmpty(),
        isDraft = this.isDraft ?: false,
        country = this.country.orEmpty(),
        postalCode = this.postalCode.orEmpty(),
        city = this.city.orEmpty(),
        regionIso = this.regionIso.orEmpty(),
        firstNameDraft = this.firstNameDraft.orEmpty(),
        lastNameDraft = this.lastNameDraft.orEmpty(),
    )
}
