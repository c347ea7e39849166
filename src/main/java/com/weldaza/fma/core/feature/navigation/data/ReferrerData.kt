/*
 * Holds optional referral and UTM campaign values plus a deep link.
 */
package com.weldaza.fma.core.feature.navigation.data

data class ReferrerData(
    val referrer: String?,
    val utmCampaign: String?,
    val utmSource: String?,
    val utmMedium: String?,
    val deepLink: String? = null
)
