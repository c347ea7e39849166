/*
 * Groups colors, typography and shapes into one theme, each part defaulting to its own no-argument
 * constructor.
 */
package qrpayment

data class ThemeConfig(
    val colors: ThemeColors = ThemeColors(),
    val typography: AppTypography = AppTypography(),
    val shapes: ThemeShapes = ThemeShapes()
) {
    companion object Defaults {
        fun createDefault(): ThemeConfig = ThemeConfig()
    }
}
