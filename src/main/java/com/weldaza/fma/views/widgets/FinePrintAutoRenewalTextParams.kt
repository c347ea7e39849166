/*
 * Date inputs for auto-renewal text, plus the total billing-cycle count.
 */
package com.weldaza.fma.views.widgets

data class FinePrintAutoRenewalTextParams(
    val startDateMillis: Long,
    val isMonthToMonth: Boolean,
    val durationDays: Int,
    val isAutoRenewing: Boolean,
    val totalNumberOfBillingCycles: Int,
)
