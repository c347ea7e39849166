/*
 * Serializable record with defaults on every field, so input may omit any key.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * A missing details key decodes to a new Details(), but a missing accountDetails key decodes to
 * null.
 */
@Serializable
data class ClientPaymentMethod(
    val id: String? = null,
    val method: String? = null,
    val details: Details? = Details(),
    val accountDetails: AccountDetail? = null,
)
