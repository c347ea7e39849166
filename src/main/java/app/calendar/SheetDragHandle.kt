/*
 * Draws the grab bar at the top of a bottom sheet. It is tinted with the theme's onSurface colour
 * at 20% alpha and has no drag handling of its own.
 */
package app.calendar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The grab handle at the top of a bottom sheet: a short rounded bar.
 */
@Composable
fun SheetDragHandle(modifier: Modifier = Modifier) {
    // Padding comes before size, so the 8dp gap sits above the 32 by 4dp bar and stays unpainted.
    // The 2dp corner radius is half the height, so the ends are fully round.
    Box(
        modifier = modifier
            .padding(top = 8.dp)
            .size(width = 32.dp, height = 4.dp)
            .background(MaterialTheme.colors.onSurface.copy(alpha = 0.2f), RoundedCornerShape(2.dp))
    )
}
