package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

/** The referral program of a business and its reward rules. */
@Serializable
data class ReferralProgramSettings(
    val enabled: Boolean? = null,
    val rules: List<ReferralProgramRule> = emptyList(),
    /** The currency the rewards are paid in, and the studio's name as the banner shows it. */
    val currency: Currency? = null,
    val studioName: String? = null,
)
