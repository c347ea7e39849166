/*
 * Completes each capture request taken from the flow with a copy of the holder's current bitmap,
 * or fails the request when no non-empty bitmap exists.
 */
package com.weldaza.fma.util

import android.graphics.Bitmap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.FlowCollector

internal class CapturableCollector<in T>(
    private val holder: CaptureHolder
) : FlowCollector<T> {
    
    override suspend fun emit(value: T) {
        val deferredBitmap = value as CompletableDeferred<Bitmap>
        try {
            deferredBitmap.complete(
                holder.bitmap?.takeIf {
                     it.width > 0 && it.height > 0
                }?.let {
                    // The copy stays valid after the holder's bitmap is later recycled or
                    // replaced.
                    it.copy(it.config ?: Bitmap.Config.ARGB_8888, false)
                } ?: throw IllegalStateException("View is 0x0")
            )
        }catch (e: Exception) {
            deferredBitmap.completeExceptionally(e)
        }
    }
}
