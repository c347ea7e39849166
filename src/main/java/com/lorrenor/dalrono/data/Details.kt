/*
 * Serializable card details where every field defaults to null, and the JSON key onFileAtBusiness
 * is read into storedWithBusiness.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Details(
    val lastFour: String? = null,
    val cardType: String? = null,
    val expirationMonth: String? = null,
    val expirationYear: String? = null,
    @SerialName("onFileAtBusiness") val storedWithBusiness: Boolean? = null,
)
