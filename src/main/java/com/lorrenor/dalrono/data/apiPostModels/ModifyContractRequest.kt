/*
 * Serializable request body with a nullable contract id and start date plus a terms-accepted flag.
 */
package com.lorrenor.dalrono.data.apiPostModels

import kotlinx.serialization.Serializable

@Serializable
data class ModifyContractRequest(
    val contractId: String?,
    val agreementTermsAccepted: Boolean,
    val startDate: String?
)
