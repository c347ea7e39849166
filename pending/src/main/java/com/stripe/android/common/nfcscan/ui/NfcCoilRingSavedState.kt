/*
 * Immutable snapshot of the coil ring's animation, changed only through copies, so a saved
 * instance can restore progress and success timing.
 */
package com.stripe.android.common.nfcscan.ui

import android.os.SystemClock

internal data class NfcCoilRingSavedState(
    val progress: NfcCoilRingProgress = NfcCoilRingProgress.ZERO,
    val animationComplete: Boolean = false,
    val successShown: Boolean = false,
    val successDelayStartMs: Long = 0L
) {
    fun startSuccess(nowMs: Long = SystemClock.elapsedRealtime()): NfcCoilRingSavedState {
        return copy(
            progress = NfcCoilRingProgress.FULL,
            animationComplete = true,
            successDelayStartMs = successDelayStartMs.takeIf { it > 0 } ?: nowMs
        )
    }

    fun withProgress(progress: NfcCoilRingProgress): NfcCoilRingSavedState {
        return copy(
            progress = progress
        )
    }
}
