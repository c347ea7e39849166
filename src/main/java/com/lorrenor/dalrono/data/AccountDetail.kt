package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/**
 * Represents account details.
 *
 * @property balance The account balance.
 *
 */
@Serializable
data class AccountDetail(
    val balance: Double? = null
)
