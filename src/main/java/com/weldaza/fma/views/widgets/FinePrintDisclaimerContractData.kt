/*
 * Disclaimer inputs taken from a contract template, including whether the fine print hides the
 * renewal duration.
 */
package com.weldaza.fma.views.widgets

data class FinePrintDisclaimerContractData(
    val billingFrequencyType: String?,
    val billingFrequency: Int,
    val totalNumberOfBillingCycles: Int,
    val isMonthToMonth: Boolean,
    val isAutoRenewing: Boolean,
    val isFirstPaymentFree: Boolean,
    val isLastPaymentFree: Boolean,
    val hidesRenewalDuration: Boolean,
)
