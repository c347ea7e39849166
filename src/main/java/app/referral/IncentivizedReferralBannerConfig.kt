/*
 * Pairs a location name with a reward amount kept as text.
 */
package app.referral

data class IncentivizedReferralBannerConfig(
    val locationName: String,
    val rewardAmount: String,
)
