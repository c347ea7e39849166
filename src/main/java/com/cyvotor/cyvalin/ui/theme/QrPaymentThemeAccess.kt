/*
 * Gives composable access to the QR payment theme's colors, shapes and typography by reading the
 * current composition-local values, so the getters work only during composition.
 */
package com.cyvotor.cyvalin.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import qrpayment.AppTypography
import qrpayment.ThemeColors
import qrpayment.ThemeShapes

object QrPaymentThemeAccess {
    val colors: ThemeColors
        @Composable
        @ReadOnlyComposable
        get() = localColors.current

    val shapes: ThemeShapes
        @Composable
        @ReadOnlyComposable
        get() = localShapes.current

    val typography: AppTypography
        @Composable
        @ReadOnlyComposable
        get() = localTypography.current
}
