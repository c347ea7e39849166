/*
 * Recycles the holder's bitmap and clears the reference when the owning effect is disposed.
 */
package com.weldaza.fma.util

import androidx.compose.runtime.DisposableEffectResult

class CaptureDisposable(
    private val holder: CaptureHolder
) : DisposableEffectResult {
    override fun dispose() {
        holder.bitmap?.recycle()
        holder.bitmap = null
    }
}
