package com.galrelor.connect.api.model

/**
 * A client's profile at one site as the Connect REST API reads and writes it
 * ("rest/v1/sites/{siteId}/users/{userId}/profile"). Dates are US dates ("MM/dd/yyyy").
 */
data class UserProfile(
    val firstName: String?,
    val middleName: String?,
    val lastName: String?,
    val birthDate: String?,
    val email: String?,
    val emailOptIn: Boolean?,
    val homePhone: String?,
    val mobilePhone: String?,
    val workPhone: String?,
    val gender: String?,
    val isMale: Boolean?,
    val isCompany: Boolean?,
    val referredBy: String?,
    val address1: String?,
    val city: String?,
    val regionIso: String?,
    val postalCode: String?,
    val country: String?,
    val liabilityRelease: Boolean?,
    val emergencyContactInfoName: String?,
    val emergencyContactInfoEmail: String?,
    val emergencyContactInfoPhone: String?,
    val emergencyContactInfoRelationship: String?,
)
