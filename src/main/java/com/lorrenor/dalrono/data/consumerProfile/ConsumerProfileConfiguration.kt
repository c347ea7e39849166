/*
 * Serializable pair of string lists, either of which may be null.
 */
package com.lorrenor.dalrono.data.consumerProfile

import kotlinx.serialization.Serializable

@Serializable
data class ConsumerProfileConfiguration(
    val requiredFields: List<String>?,
    val referralTypes: List<String>?
)
