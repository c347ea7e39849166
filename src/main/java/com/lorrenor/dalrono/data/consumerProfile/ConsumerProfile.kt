/*
 * Declares a serializable consumer profile of identity, name, contact, address, emergency contact,
 * liability and photo fields, nearly all nullable with null defaults so that partial profiles can
 * be represented.
 */
package com.lorrenor.dalrono.data.consumerProfile

import com.lorrenor.dalrono.data.LocationAddress
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Phone numbers are serialized under the key phone rather than phoneNumbers; requiredFields alone
 * has no default, so every constructor call must pass it, even as null.
 */
@Serializable
data class ConsumerProfile(
    val id: String? = null,
    val customId: String? = null,

    val firstName: String? = null,
    val middleName: String? = null,
    val lastName: String? = null,

    val email: String? = null,
    val birthday: String? = null,
    val genderName: String? = null,
    val membershipStatus: String? = null,
    val nickname: String? = null,
    val referredBy: String? = null,
    @SerialName("phone")
    val phoneNumbers: PhoneNumbers? = null,

    val address: LocationAddress? = null,

    val emergencyContact: EmergencyContact? = null,
    val liability: Liability? = null,

    val photoUrl: String? = null,

    val requiredFields: List<String>?,
)
