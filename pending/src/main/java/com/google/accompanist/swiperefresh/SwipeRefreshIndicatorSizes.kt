/*
 * Groups the indicator's overall size, arc radius, stroke width and arrow dimensions in Dp.
 */
package com.google.accompanist.swiperefresh

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

@Immutable
internal data class SwipeRefreshIndicatorSizes(
    val size: Dp,
    val arcRadius: Dp,
    val strokeWidth: Dp,
    val arrowWidth: Dp,
    val arrowHeight: Dp,
)
