/*
 * Serializable holder for contract terms text, which is null when absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class ContractDetails(
    var terms: String? = null
)
