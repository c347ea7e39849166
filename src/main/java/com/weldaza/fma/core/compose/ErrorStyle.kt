/*
 * Describes the colors, icon and display duration of an error message, with Error supplying
 * ready-made defaults from the palette's AppColors.
 */
package com.weldaza.fma.core.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import palette.AppColors
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

interface ErrorStyle {
    val icon: ImageVector?
    val iconTint: Color
    val backgroundColor: Color
    val borderColor: Color
    val textColor: Color
    val duration: Duration

    /**
     * The icon tint, border and text all default to AppColors.error(), the background has its own
     * error color, and the duration defaults to 5 seconds.
     */
    data class Error(
        override val icon: ImageVector? = Icons.Filled.Error,
        override val iconTint: Color = AppColors.error(),
        override val backgroundColor: Color = AppColors.errorBackground(),
        override val borderColor: Color = AppColors.error(),
        override val textColor: Color = AppColors.error(),
        override val duration: Duration = 5.toDuration(DurationUnit.SECONDS),
    ) : ErrorStyle
}
