/*
 * Immutable data class holding one subscriber's profile: identity and site ids, birth date, name,
 * contact and address details, emergency contact, and opt-in, company and release flags.
 */
package com.weldaza.fma.core.domain

import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import java.time.LocalDate

/**
 * All twenty-five fields are non-null and kept independently, so gender and isMale are never
 * checked against each other; equals and copy cover every field.
 */
data class SubscriberClientProfile(
    val identityUserId: IdentityUserId,
    val siteId: NumericValue,
    val addressLine: String,
    val birthDate: LocalDate,
    val city: String,
    val countryCode: String,
    val email: String,
    val emailOptIn: Boolean,
    val emergencyContactInfoEmail: String,
    val emergencyContactInfoName: String,
    val emergencyContactInfoPhone: String,
    val emergencyContactInfoRelationship: String,
    val firstName: String,
    val gender: String,
    val homePhone: String,
    val isCompany: Boolean,
    val isMale: Boolean,
    val lastName: String,
    val liabilityRelease: Boolean,
    val middleName: String,
    val mobilePhone: String,
    val postalCode: String,
    val referredBy: String,
    val state: String,
    val workPhone: String
)
