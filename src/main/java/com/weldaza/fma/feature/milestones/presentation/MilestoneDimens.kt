/*
 * Spacing constants for milestone layouts, in density-independent pixels.
 */
package com.weldaza.fma.feature.milestones.presentation

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal object MilestoneDimens {
    val baseSpacing: Dp = 100.dp
    val smallSpacing: Dp = 8.dp
    val mediumSpacing: Dp = 16.dp
    val largeSpacing: Dp = 32.dp
    val wideSpacing: Dp = 125.dp
    /**
     * This is an alias, so changing baseSpacing also changes the default.
     */
    val defaultSpacing: Dp = baseSpacing
}
