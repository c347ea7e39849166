package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/** A postal address of a business location or a consumer. */
@Serializable
data class LocationAddress(
    val street: String? = null,
    val addressLine2: String? = null,
    val city: String? = null,
    val state: String? = null,
    val stateCode: String? = null,
    val postalCode: String? = null,
    val country: String? = null,
    val countryCode: String? = null,
    val formattedString: String? = null,
)
