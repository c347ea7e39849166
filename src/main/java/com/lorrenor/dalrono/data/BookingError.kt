/*
 * Decodes an error's code and message from JSON; only message can be read from outside, through
 * getMessage.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class BookingError(
    @SerialName("code") private var code: String? = null,
    @SerialName("message") private var message: String? = null
) {
    fun getMessage(): String? = message
}
