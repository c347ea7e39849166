/*
 * Builds each style on demand from the current theme's typography, overriding weight and colour.
 * The styles are composable and follow the brand palette only under AppTheme.
 */
package theme

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles of the performance-metrics screens, on top of the theme's typography and colours. */
object TextStyles {
    /**
     * Titles, summary labels and values use the primary text colour, while the detail and label
     * styles use the medium-emphasis colour.
     */
    @Composable
    fun titleStyle(): TextStyle = MaterialTheme.typography.subtitle1.copy(fontWeight = FontWeight.SemiBold, color = AppColors.textPrimary())

    @Composable
    fun detailStyle(): TextStyle = MaterialTheme.typography.caption.copy(color = AppColors.textSecondary())

    @Composable
    fun valueStyle(): TextStyle = MaterialTheme.typography.h6.copy(fontWeight = FontWeight.Bold, color = AppColors.textPrimary())

    @Composable
    fun labelStyle(): TextStyle = MaterialTheme.typography.caption.copy(color = AppColors.textSecondary())

    @Composable
    fun summaryLabelStyle(): TextStyle = MaterialTheme.typography.body2.copy(fontWeight = FontWeight.Medium, color = AppColors.textPrimary())

    /**
     * The explicit 16 sp replaces whatever size body1 has in the theme's typography.
     */
    @Composable
    fun metricsFieldStyle(): TextStyle = MaterialTheme.typography.body1.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium, color = AppColors.textPrimary())
}
