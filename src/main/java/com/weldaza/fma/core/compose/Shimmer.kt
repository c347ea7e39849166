/*
 * Draws a loading placeholder: a box whose background is a diagonal base-highlight-base gradient
 * that sweeps horizontally forever. The modifier measures its own size after layout and feeds it
 * back into the animation range and the gradient endpoints.
 */
package com.weldaza.fma.core.compose

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

import theme.AppColors

@Composable
fun ShimmerBox(
    modifier: Modifier,
    shape: Shape = RoundedCornerShape(4.dp),
    color: Color = AppColors.shimmerBaseColor()
) {
    Box(modifier = modifier.shimmerEffect(shape = shape, color = color))
}

private fun Modifier.shimmerEffect(
    shape: Shape,
    color: Color,
): Modifier = composed {
    // The size is zero until the first layout pass reports one, so the first frames animate over
    // an empty range.
    var size by remember { mutableStateOf(IntSize.Zero) }
    val transition = rememberInfiniteTransition(label = "")
    // The offset runs from minus two to plus two widths each second. For a 100 px box the gradient
    // start moves from -200 to 200, so the band fully crosses the box.
    val startOffsetX by transition.animateFloat(
        initialValue = -2 * size.width.toFloat(),
        targetValue = 2 * size.width.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000)
        ),
        label = ""
    )

    background(
        brush = Brush.linearGradient(
            colors = listOf(color, AppColors.shimmerHighlightColor(), color),
            start = Offset(startOffsetX, 0f),
            end = Offset(startOffsetX + size.width.toFloat(), size.height.toFloat())
        ),
        shape = shape
    )
        .onGloballyPositioned {
            // Writing the size triggers recomposition, which rebuilds the animation bounds with
            // the measured width.
            size = it.size
        }
}
