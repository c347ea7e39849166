/*
 * Draws a list section header and a shimmer placeholder for it. Both use the same full-width Box
 * with the same padding and top-start alignment. Swapping the placeholder for the real header
 * therefore leaves its position unchanged.
 */
package app.calendar

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.weldaza.fma.core.compose.ShimmerBox
import theme.AppColors

@Composable
fun ListHeaderShimmerView(modifier: Modifier = Modifier) {
    Box(
        modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 8.dp),
        Alignment.TopStart
    ) {
        // The bar is half the row width and 24dp tall. A 24dp corner radius is at least half the
        // height, so both ends are fully rounded.
        ShimmerBox(
            Modifier
                .fillMaxWidth(fraction = 0.5f)
                .height(24.dp),
            shape = RoundedCornerShape(24.dp),
        )
    }
}

@Composable
fun ListHeaderView(modifier: Modifier = Modifier, text: String) {
    Box(
        modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 8.dp),
        Alignment.TopStart
    ) {
        // The h6 style is copied with the primary text colour and a fixed 18sp size.
        Text(
            text = text,
            style = MaterialTheme.typography.h6.copy(
                color = AppColors.primaryText(),
                fontSize = 18.sp
            )
        )
    }
}
