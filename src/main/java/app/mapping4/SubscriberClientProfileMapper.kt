package app.mapping4

import app.date.DateFormats
import com.galrelor.connect.api.model.UserProfile
import com.weldaza.fma.core.domain.SubscriberClientProfile
import java.time.LocalDate

/**
 * The profile as the Connect API takes it back on update; the reverse of [toUserAccount]. An unset
 * birth date ([LocalDate.MAX]) is sent as null.
 */
fun SubscriberClientProfile.toUserProfile(): UserProfile = UserProfile(
    firstName = firstName,
    middleName = middleName,
    lastName = lastName,
    birthDate = birthDate.takeIf { it != LocalDate.MAX }?.format(DateFormats.usPaddedFormat),
    email = email,
    emailOptIn = emailOptIn,
    homePhone = homePhone,
    mobilePhone = mobilePhone,
    workPhone = workPhone,
    gender = gender,
    isMale = isMale,
    isCompany = isCompany,
    referredBy = referredBy,
    address1 = addressLine,
    city = city,
    regionIso = state,
    postalCode = postalCode,
    country = countryCode,
    liabilityRelease = liabilityRelease,
    emergencyContactInfoName = emergencyContactInfoName,
    emergencyContactInfoEmail = emergencyContactInfoEmail,
    emergencyContactInfoPhone = emergencyContactInfoPhone,
    emergencyContactInfoRelationship = emergencyContactInfoRelationship,
)
