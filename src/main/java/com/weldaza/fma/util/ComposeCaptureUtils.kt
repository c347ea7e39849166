/*
 * Lets a composable be snapshotted: Capturable draws its content once into an offscreen
 * white-backed bitmap kept in a CaptureHolder, then again onscreen. While the same controller is
 * in place, its capture requests are collected and answered with copies of that bitmap. The bitmap
 * is replaced on size changes and recycled when the composable leaves composition.
 */
package com.weldaza.fma.util

import android.graphics.Bitmap
import android.graphics.Color
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Canvas as ComposeCanvas
import kotlinx.coroutines.CompletableDeferred

/**
 * Remembered so the LaunchedEffect keyed on the controller is not restarted by recomposition.
 */
@Composable
fun rememberCaptureController() : ComposeCaptureController = remember { ComposeCaptureController() }

/**
 * Draws [content] and keeps an offscreen bitmap of it, a copy of which [controller] can request.
 */
@Composable
fun Capturable(
    controller: ComposeCaptureController,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Written by the draw code, read by the collector and freed by the disposer; remembered so the
    // bitmap survives recomposition.
    val holder = remember { CaptureHolder() }
    // Keyed on the controller, so passing a new controller restarts collection on the new one's
    // requests.
    LaunchedEffect(controller) {
        controller.captureRequests.collect(
            CapturableCollector<CompletableDeferred<Bitmap>>(holder)
        )
    }
    DisposableEffect(Unit) {
        CaptureDisposable(holder)
    }
    Box(
        modifier
            .drawWithCache {
                // Sizes are truncated to whole pixels, so a 100.7 x 50.2 area gives a 100 x 50
                // bitmap.
                val width = size.width.toInt()
                val height = size.height.toInt()
                onDrawWithContent {
                    // A bitmap is made only on first draw or a size change; at zero width or
                    // height the old bitmap is kept.
                    if (width > 0 && height > 0 &&
                        (holder.bitmap == null || holder.width != width || holder.height != height)
                    ) {
                        holder.bitmap?.recycle()
                        holder.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                        holder.width = width
                        holder.height = height
                    }
                    holder.bitmap?.let {
                        HardwareSafeCanvas(
                            it
                        ).apply {
                            // Transparent parts of the content come out white in the capture
                            // rather than clear.
                            drawColor(Color.WHITE)
                            val compositeDrawScope = this@onDrawWithContent
                            val drawLayoutDirection = compositeDrawScope.layoutDirection
                            val composeCanvas = ComposeCanvas(this)
                            val size = compositeDrawScope.size
                            val density = compositeDrawScope.drawContext.density
                            val layoutDirection = compositeDrawScope.drawContext.layoutDirection
                            val canvas = compositeDrawScope.drawContext.canvas
                            val targetSize = compositeDrawScope.drawContext.size
                            val layer = compositeDrawScope.drawContext.graphicsLayer
                            // Redirect the content drawing into the bitmap, then restore the original target
                            with(compositeDrawScope.drawContext) {
                                this.density = compositeDrawScope
                                this.layoutDirection = drawLayoutDirection
                                this.canvas = composeCanvas
                                this.size = size
                                // The graphics layer is cleared while the bitmap is the target and
                                // put back afterwards.
                                this.graphicsLayer = null
                            }
                            composeCanvas.save()
                            // The finally block restores the context even if drawing throws, so
                            // the onscreen pass still uses the real canvas.
                            try {
                                compositeDrawScope.drawContent()
                            } finally {
                                composeCanvas.restore()
                                with(compositeDrawScope.drawContext) {
                                    this.density = density
                                    this.layoutDirection = layoutDirection
                                    this.canvas = canvas
                                    this.size = targetSize
                                    this.graphicsLayer = layer
                                }
                            }
                        }
                    }
                    // Onscreen pass with the restored context.
                    drawContent()
                }
            },
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
