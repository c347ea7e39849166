/*
 * Two extension functions convert between label keys and NonAutopaysLabel, one in each direction,
 * and both use the same four private constants, so any string turned into a label and back comes
 * out unchanged.
 */
@file:JvmName("NonAutopaysLabelKt")

package com.weldaza.fma.core.data.remote.model

private const val PRICING_OPTIONS_LABEL = "label-pricing-options"
private const val PACKAGES_LABEL = "label-packages"
private const val CLASS_PACKS_LABEL = "label-class-packs"
private const val SERVICES_LABEL = "label-services"

/**
 * Exact, case-sensitive match; anything else becomes Custom, so toLabelString returns the input
 * unchanged.
 */
fun String.toNonAutopaysLabel(): NonAutopaysLabel {
    // For example, "label-services" gives Services, while "Label-Services" gives Custom.
    return when (this) {
        PRICING_OPTIONS_LABEL -> NonAutopaysLabel.PricingOptions
        PACKAGES_LABEL -> NonAutopaysLabel.Packages
        CLASS_PACKS_LABEL -> NonAutopaysLabel.ClassPacks
        SERVICES_LABEL -> NonAutopaysLabel.Services
        else -> NonAutopaysLabel.Custom(this)
    }
}

/**
 * A label maps back to its string, except that Custom("label-packages") returns a key that then
 * reads back as Packages, not Custom.
 */
fun NonAutopaysLabel.toLabelString(): String {
    return when (val label = this) {
        is NonAutopaysLabel.PricingOptions -> PRICING_OPTIONS_LABEL
        is NonAutopaysLabel.Packages -> PACKAGES_LABEL
        is NonAutopaysLabel.ClassPacks -> CLASS_PACKS_LABEL
        is NonAutopaysLabel.Services -> SERVICES_LABEL
        is NonAutopaysLabel.Custom -> label.title
    }
}
