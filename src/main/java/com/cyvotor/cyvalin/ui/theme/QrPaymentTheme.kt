package com.cyvotor.cyvalin.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import qrpayment.AppTypography
import qrpayment.ThemeColors
import qrpayment.ThemeConfig
import qrpayment.ThemeShapes

internal val localColors = staticCompositionLocalOf { ThemeColors() }
internal val localShapes = staticCompositionLocalOf { ThemeShapes() }
internal val localTypography = staticCompositionLocalOf { AppTypography() }

/**
 * Provides the host app's [ThemeConfig] (colours, shapes, text sizes) to the QR payment screens,
 * which read it through [QrPaymentThemeAccess].
 */
@Composable
fun QrPaymentTheme(themeConfig: ThemeConfig, content: @Composable () -> Unit) {
    CompositionLocalProvider(
        localColors provides themeConfig.colors,
        localShapes provides themeConfig.shapes,
        localTypography provides themeConfig.typography,
        content = content,
    )
}
