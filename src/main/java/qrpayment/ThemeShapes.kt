/*
 * Holds corner radii in density-independent pixels for the QR card, buttons, bottom sheet and
 * toast.
 */
package qrpayment

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class ThemeShapes(
    val qrCardCornerRadius: Dp = 7.5.dp,
    val buttonCornerRadius: Dp = 8.dp,
    val bottomSheetCornerRadius: Dp = 20.dp,
    val toastCornerRadius: Dp = 8.dp
)
