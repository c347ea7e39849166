package com.weldaza.fma.feature.profile.domain

/**
 * The state of a client's agreement to a site's liability waiver.
 *
 * @property [YES] The client has signed a liability waiver.
 * @property [NO] The client chose not to sign a liability waiver.
 * @property [TENTATIVE] The client intends to sign the liability waiver, but has yet to do so.
 */
enum class LiabilityWaiverAgreementState(val booleanValue: Boolean) {
    /**
     * TENTATIVE maps to true like YES, so boolean consumers treat intent to sign as agreement.
     */
    YES(true), NO(false), TENTATIVE(true)
}
