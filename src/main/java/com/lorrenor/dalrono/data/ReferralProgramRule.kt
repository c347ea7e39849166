/*
 * Serializable referral rule of rewards, limits, minimum purchase and expiry, each null when
 * absent.
 */
package com.lorrenor.dalrono.data

import kotlinx.serialization.Serializable

@Serializable
data class ReferralProgramRule (
    val referrerReward: Double? = null,
    private val referredReward: Double? = null,
    private val referralLimit: Int? = null,
    private val referralLimitWindowDays: Int? = null,
    private val minPurchaseAmount: Double? = null,
    private val validUntil: String? = null,
)
