/*
 * Draws a Material divider inset by the same padding on both sides, using the app's divider color
 * unless the caller passes another color.
 */
package com.weldaza.fma.core.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import theme.AppColors

@Composable
@Preview
fun ListItemDivider(
    modifier: Modifier = Modifier,
    horizontalPadding: Dp = 16.dp,
    color: Color = AppColors.dividerColor()
) {
    // Padding is chained after the caller's modifier, so it applies inside any size the caller
    // set.
    Divider(
        modifier = modifier.padding(horizontal = horizontalPadding),
        color = color
    )
}
