package com.weldaza.fma.core.domain

/**
 * A site's liability waiver: its text and whether consumers must agree to it in the app.
 */
data class LiabilityWaiver(
    val requiresConsumerInAppConsent: Boolean,
    val copyExists: Boolean,
    val copyText: String,
) {
    /** A waiver without text is not shown. */
    fun isEnabled(): Boolean = copyExists

    fun isRequired(): Boolean = requiresConsumerInAppConsent
}
