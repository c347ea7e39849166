/*
 * Renders a Material 3 Switch whose checked colors follow the Material 2 theme's primary pair, or
 * use onSurface and surface instead when primary is exactly white. Unchecked and disabled states
 * ignore the theme and take fixed AppColors values.
 */
package com.weldaza.fma.core.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import theme.AppColors

@Composable
fun BmaSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // A white primary color would make the checked switch invisible, so fall back to surface colors
    val useDark = MaterialTheme.colors.primary == Color.White
    // The checked track and border share this color, so a white primary gives an onSurface track
    // and any other primary gives the primary itself.
    val background = if (useDark) {
        MaterialTheme.colors.onSurface
    } else {
        MaterialTheme.colors.primary
    }
    // Thumb and icon take the color paired with the track's choice: onPrimary over primary, or
    // surface over onSurface.
    val thumb = if (useDark) {
        MaterialTheme.colors.surface
    } else {
        MaterialTheme.colors.onPrimary
    }
    // Disabled checked and disabled unchecked get identical colors, so a disabled switch shows its
    // state only by thumb position.
    Switch(
        checked = checked,
        onCheckedChange = onCheckedChange,
        modifier = modifier,
        enabled = enabled,
        colors = SwitchDefaults.colors(
            checkedThumbColor = thumb,
            checkedTrackColor = background,
            checkedBorderColor = background,
            checkedIconColor = thumb,
            uncheckedThumbColor = AppColors.uncheckedContent(),
            uncheckedTrackColor = AppColors.trackBackground(),
            uncheckedBorderColor = AppColors.uncheckedContent(),
            uncheckedIconColor = AppColors.uncheckedContent(),
            disabledCheckedThumbColor = AppColors.disabledContent(),
            disabledCheckedTrackColor = AppColors.trackBackground(),
            disabledCheckedBorderColor = AppColors.disabledContent(),
            disabledCheckedIconColor = AppColors.disabledContent(),
            disabledUncheckedThumbColor = AppColors.disabledContent(),
            disabledUncheckedTrackColor = AppColors.trackBackground(),
            disabledUncheckedBorderColor = AppColors.disabledContent(),
            disabledUncheckedIconColor = AppColors.disabledContent()
        )
    )
}
