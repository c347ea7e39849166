/*
 * Converts label keys to AutopaysLabel values and back: the four private keys pick the fixed
 * objects, and any other string becomes Custom.
 */
@file:JvmName("AutopaysLabelKt")

package com.weldaza.fma.core.data.remote.model

private const val AUTOPAYS_LABEL = "label-autopay"
private const val MEMBERSHIPS_LABEL = "label-membership"
private const val VIPS_LABEL = "label-vip"
private const val CONTRACTS_LABEL = "label-contracts"

/**
 * Matching is exact and case-sensitive, so "Label-VIP" becomes Custom("Label-VIP") rather than
 * VIPs, and an empty string also becomes Custom.
 */
fun String.toAutoPayLabel(): AutopaysLabel {
    return when (this) {
        AUTOPAYS_LABEL -> AutopaysLabel.Autopays
        VIPS_LABEL -> AutopaysLabel.VIPs
        MEMBERSHIPS_LABEL -> AutopaysLabel.Memberships
        CONTRACTS_LABEL -> AutopaysLabel.Contracts
        else -> AutopaysLabel.Custom(this)
    }
}

/**
 * A string passed through toAutoPayLabel and then this comes back unchanged, because Custom
 * returns its title as is.
 */
fun AutopaysLabel.toLabelString(): String {
    return when (val label = this) {
        is AutopaysLabel.Autopays -> AUTOPAYS_LABEL
        is AutopaysLabel.Memberships -> MEMBERSHIPS_LABEL
        is AutopaysLabel.Contracts -> CONTRACTS_LABEL
        is AutopaysLabel.VIPs -> VIPS_LABEL
        is AutopaysLabel.Custom -> label.title
    }
}
