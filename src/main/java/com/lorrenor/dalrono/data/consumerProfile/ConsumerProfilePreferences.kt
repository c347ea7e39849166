/*
 * Serializable wrapper whose communication value defaults to a freshly constructed Communication.
 */
package com.lorrenor.dalrono.data.consumerProfile

import kotlinx.serialization.Serializable

@Serializable
data class ConsumerProfilePreferences(
    val communication: Communication? = Communication()
)
