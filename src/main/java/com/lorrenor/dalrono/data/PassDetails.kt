/*
 * Serializable pass record holding credit counts and date strings; every field is mutable,
 * nullable and defaults to null.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class PassDetails(
    var id: String? = null,
    var name: String? = null,
    var initialCredits: Int? = null,
    var remainingCredits: Int? = null,
    var activeDate: String? = null,
    var expirationDate: String? = null
)
