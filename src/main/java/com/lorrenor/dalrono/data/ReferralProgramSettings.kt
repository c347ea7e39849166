package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/** The referral program of a business and its reward rules. */
@Serializable
data class ReferralProgramSettings(
    val enabled: Boolean? = null,
    val rules: List<ReferralProgramRule> = emptyList(),
)
