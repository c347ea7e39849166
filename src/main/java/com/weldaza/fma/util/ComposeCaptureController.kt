package com.weldaza.fma.util

import android.graphics.Bitmap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first

/**
 * Requests capture of a Compose composition as a [Bitmap]. Observers of [captureRequests]
 * must render the composable and complete each pending [CompletableDeferred].
 */
class ComposeCaptureController {
    /**
     * With no replay, a request emitted while nothing collects is dropped, so capture() first
     * waits for a collector. The one-slot buffer lets emit return before a busy collector takes the request.
     */
    private val pendingCaptures = MutableSharedFlow<CompletableDeferred<Bitmap>>(
        extraBufferCapacity = 1
    )

    /** Flow of pending capture requests; each request's deferred must be completed by the renderer. */
    val captureRequests: SharedFlow<CompletableDeferred<Bitmap>> = pendingCaptures.asSharedFlow()

    /** Suspends until the renderer completes the capture request and returns the resulting bitmap. */
    suspend fun capture(): Bitmap {
        val deferred = CompletableDeferred<Bitmap>()
        pendingCaptures.subscriptionCount.first { it > 0 }
        pendingCaptures.emit(deferred)
        // Completing the deferred exceptionally makes this rethrow that exception.
        return deferred.await()
    }
}
