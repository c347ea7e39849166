/*
 * Shared receipt drawing values: the card shadow color and a width that keeps a painter's aspect
 * ratio.
 */
package com.cyvotor.cyvalin.ui.screen

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter

val shadowColor = Color(0x142D2D2D)

fun Painter.widthForHeight(height: Float): Float {
    val intrinsicSize = intrinsicSize
    // For example, an intrinsic size of 200x100 at height 360 gives 720.
    return if (intrinsicSize != Size.Unspecified && intrinsicSize.height > 0f) {
        height * (intrinsicSize.width / intrinsicSize.height)
    } else {
        294f // fallback width
    }
}
