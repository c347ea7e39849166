package com.weldaza.fma.views.widgets

/**
 * What the contract disclaimer widget states about a DalroNo contract (built by
 * ContractPricingOptionDetails.toWidgetState): how it bills, for how many terms, whether it
 * renews, and whether the first or last payment is free.
 */
data class DisclaimerContractData(
    val billingType: String,
    val billingIntervalUnit: Int,
    val term: Int,
    val isMonthlyOpenEnded: Boolean,
    val isAutoRenew: Boolean,
    val hasFreeFirstCharge: Boolean,
    val hasFreeLastPayment: Boolean,
    val isShortTermType: Boolean,
)
