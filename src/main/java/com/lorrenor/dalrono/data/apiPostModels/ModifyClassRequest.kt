/*
 * Serializable request body with a class instance id, a nullable spot number and a waitlist flag.
 */
package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

@Serializable
data class ModifyClassRequest(
    val classInstanceId: String,
    val spotNumber: Int?,
    val waitlist: Boolean
)
