/*
 * Holds one pricing option's schedule: its start, interval, cycle counts, renewal and free-payment
 * flags, and an optional start mode.
 */
package com.weldaza.fma.views.widgets

import java.util.Date

data class ContractPricingOptionDetails(
    val startDate: Date?,
    val billingInterval: String?,
    val intervalCount: Int,
    val cycles: Int,
    val autoRenew: Boolean,
    val isFirstPaymentFree: Boolean?,
    val isLastPaymentFree: Boolean?,
    val durationDays: Int?,
    val start: Start?,
) {
    data class Start(
        val mode: String?,
    )
}
