/*
 * Holds three animation fractions for the coil ring: arc sweep, checkmark drawing and checkmark
 * alpha. ZERO and FULL are the all-0f and all-1f endpoints; nothing here clamps values.
 */
package com.stripe.android.common.nfcscan.ui

internal data class NfcCoilRingProgress(
    val arcProgress: Float = 0f,
    val checkmarkProgress: Float = 0f,
    val checkmarkAlpha: Float = 0f,
) {
    companion object {
        val ZERO = NfcCoilRingProgress(
            arcProgress = 0f,
            checkmarkProgress = 0f,
            checkmarkAlpha = 0f,
        )
        val FULL = NfcCoilRingProgress(
            arcProgress = 1f,
            checkmarkProgress = 1f,
            checkmarkAlpha = 1f,
        )
    }
}
