/*
 * Bundles the price, labels, tax flag and contract data that ContractTextFormatter places into
 * fine print.
 */
package com.weldaza.fma.views.widgets

data class FinePrintParam(
    val autopayPrice: String,
    val cancelDestination: String,
    val contractData: FinePrintDisclaimerContractData,
    val ctaLabel: String,
    val isTaxApplied: Boolean
)
