/*
 * Auto-renewal date inputs with nulls already replaced by defaults.
 */
package com.weldaza.fma.views.widgets

data class FinePrintAutoRenewalDateParams(
    val startDateMillis: Long,
    val isMonthToMonth: Boolean,
    val durationDays: Int,
    val isAutoRenewing: Boolean,
)
