/*
 * Forwards top-level colour names and a theme entry point to AppColors and AppTheme, so each value
 * matches the one returned there.
 */
package theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The same [AppColors], under the top-level names some screens import: backgrounds, borders,
 * icon tints and the selected-row colour. [BmaTheme] is [AppTheme].
 */
val screenBackground: Color
    /**
     * Each getter is composable and reads the theme again on every access, so none keeps a value.
     */
    @Composable get() = AppColors.background()

val primaryBackground: Color
    @Composable get() = AppColors.surface()

val secondaryBackground: Color
    /**
     * secondaryBackground is the opaque neutral tint, not a surface shade from the palette.
     */
    @Composable get() = AppColors.iconBackground()

val secondaryText: Color
    @Composable get() = AppColors.secondaryText()

val iconTint: Color
    @Composable get() = AppColors.iconTint()

val onPrimary: Color
    @Composable get() = AppColors.onPrimary()

val disabledContent: Color
    @Composable get() = AppColors.disabledContent()

@Composable
fun borderColor(): Color = AppColors.divider()

@Composable
fun iconTintColor(): Color = AppColors.iconTint()

@Composable
fun titleTextColor(): Color = AppColors.titleTextColor()

@Composable
fun selectedRowColor(): Color = AppColors.selectedBackground()

/**
 * BmaTheme adds nothing around AppTheme.
 */
@Composable
fun BmaTheme(content: @Composable () -> Unit) = AppTheme(content)

@Composable
fun secondaryText(): Color = AppColors.secondaryText()
