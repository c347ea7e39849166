/*
 * Draws a horizontal progress bar split into equal segments with gaps between them, on a Compose
 * Canvas as tall as the stroke. The composable converts the gap and stroke widths to pixels. It
 * then calls drawSegments twice: first with progress 1 in the background color to lay out every
 * segment, then with the real progress in the foreground color on top.
 */
package com.weldaza.fma.feature.home.presentation.composables

import androidx.annotation.FloatRange
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.progressSemantics
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
internal fun SegmentedProgressIndicator(
    @FloatRange(from = 0.0, to = 1.0) progress: Float,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colors.primary,
    backgroundColor: Color = color.copy(alpha = 0.12f),
    strokeWidth: Dp = ProgressIndicatorDefaults.StrokeWidth,
    segments: Int = 1,
    segmentGap: Dp = 8.dp,
) {
    val density = LocalDensity.current
    val segmentGapPx = with(density) { segmentGap.toPx() }
    val strokeWidthPx = with(density) { strokeWidth.toPx() }

    Canvas(
        modifier
            .progressSemantics(progress)
            .fillMaxWidth()
            .height(strokeWidth)
            .focusable()
    ) {
        // Draw full segmented background
        drawSegments(
            progress = 1f,
            color = backgroundColor,
            strokeWidth = strokeWidthPx,
            segments = segments,
            segmentGap = segmentGapPx,
        )
        // Draw progress segments
        drawSegments(
            progress = progress,
            color = color,
            strokeWidth = strokeWidthPx,
            segments = segments,
            segmentGap = segmentGapPx,
        )
    }
}

private fun DrawScope.drawSegments(
    progress: Float,
    color: Color,
    strokeWidth: Float,
    segments: Int,
    segmentGap: Float,
) {
    // Segment width is what remains after the segments-1 gaps, split evenly; for example, width
    // 300 with 3 segments and gap 8 gives (300-16)/3 ≈ 94.67.
    val totalGapWidth = segmentGap * (segments - 1)
    val segmentWidth = (size.width - totalGapWidth) / segments
    // The filled span is progress times the total segment width, plus one gap for each fully
    // completed segment; at progress 0.5 with the numbers above this gives 142 + 8 = 150, so the
    // second segment, starting at 102.67, is filled up to 150.
    val fullWidth = (segmentWidth * segments * progress) +
            (segmentGap * (segments * progress).toInt())

    for (i in 0 until segments) {
        val x = i * (segmentWidth + segmentGap)
        // Segments that start at or beyond the filled span are skipped, and the segment the span
        // ends in is clipped to fullWidth.
        if (x < fullWidth) {
            val end = minOf(x + segmentWidth, fullWidth)
            drawLine(
                color = color,
                start = Offset(x + 0f, size.height / 2),
                end = Offset(end, size.height / 2),
                strokeWidth = strokeWidth
            )
        }
    }
}
