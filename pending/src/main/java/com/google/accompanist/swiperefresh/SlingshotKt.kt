/*
 * Derives the swipe-refresh indicator's offset, arrow scale, arrow offset and alpha from the drag
 * distance, writing them each recomposition into one remembered SlingshotState.
 */
package com.google.accompanist.swiperefresh

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Synchronize SlingshotState composable state object with the component new state.
 */

@Composable
internal fun rememberUpdatedSlingshot(
    swipeOffset: Float,
    refreshTrigger: Float,
    heightPx: Int
): SlingshotState {
    val indicatorOffset = min(1f, swipeOffset / refreshTrigger)
    val progress = max(indicatorOffset - 0.4f, 0f) * 5 / 3
    // With swipeOffset at 1.5 × refreshTrigger: indicatorOffset clamps to 1, progress is (1 − 0.4)
    // × 5/3 = 1, elasticOffset is (0.5 / 1) / 4 = 0.125, and tension is (0.125 − 0.015625) × 2 ≈
    // 0.219.
    val elasticOffset = max(0f, min(abs(swipeOffset) - refreshTrigger, refreshTrigger * 2) / refreshTrigger) / 4
    val tension = (elasticOffset - Math.pow(elasticOffset.toDouble(), 2.0).toFloat()) * 2

    val offset = (refreshTrigger * indicatorOffset + refreshTrigger * tension * 2).toInt() + heightPx - heightPx
    val rotation = 0f
    val arrowScale = (progress * 0.8f).coerceAtMost(0.8f)
    val arrowOffset = (-0.25f + 0.4f * progress + tension * 2) * 0.5f
    val alpha = min(1f, progress)

    // The same instance is kept across recompositions, so readers observe its snapshot-state
    // fields changing.
    val slingshot = remember { SlingshotState() }

    slingshot.apply {
        this.offset = offset
        this.rotation = rotation
        this.arrowScale = arrowScale
        this.arrowOffset = arrowOffset
        this.alpha = alpha
    }

    return slingshot
}
