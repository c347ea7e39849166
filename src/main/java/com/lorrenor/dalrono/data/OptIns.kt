package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/** Which e-mail and SMS messages the consumer agreed to receive. */
@Serializable
data class OptIns(
    val email: Email? = null,
    val sms: Sms? = null,
)
