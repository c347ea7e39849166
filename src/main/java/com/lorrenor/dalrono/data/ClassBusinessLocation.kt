/*
 * Serializable model of a business location; its phone, coordinates and locale properties use
 * serialized names prefixed with "class".
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates missing keys; nested objects default to
 * empty instances, not null.
 */
@Serializable
data class ClassBusinessLocation(
    val id: String? = null,
    val businessId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val address: LocationAddress? = LocationAddress(),
    @SerialName("classPhone") val phone: PhoneDetails? = PhoneDetails(),
    @SerialName("classLatLong") val latLong: LatLong? = LatLong(),
    @SerialName("classLocaleDetails") val localeDetails: LocaleDetails? = LocaleDetails(),
    val amenities: ArrayList<String> = ArrayList(),
    val bookingSettings: BookingSettings? = BookingSettings(),
)
