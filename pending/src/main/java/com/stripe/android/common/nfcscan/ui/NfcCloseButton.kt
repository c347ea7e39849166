/*
 * Draws a 48dp round close button with a 16dp icon tinted from the app colors, calling onPress on
 * each tap. The system theme picks the edge: a faint 20%-white hairline border in dark theme, a
 * 3dp circular shadow in light theme.
 */
package com.stripe.android.common.nfcscan.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import attrs.appColors
import res.Drawables

@Composable
internal fun NfcCloseButton(onPress: () -> Unit) {
    val isDarkTheme = isSystemInDarkTheme()
    // The theme is read at composition, so a change to the system dark setting recomposes and
    // swaps the edge modifier.
    val defaultModifier = if (isDarkTheme) {
        Modifier.border(
            width = Dp.Hairline,
            color = Color.White.copy(alpha = 0.2f),
            shape = CircleShape
        )
    } else {
        Modifier.shadow(
            elevation = 3.dp,
            shape = CircleShape
        )
    }
    // Order matters: the border or shadow is applied before the surface fill so it sits around it,
    // and the clip comes before clickable so the press ripple stays inside the circle.
    Box(
        modifier = Modifier
            .size(48.dp)
            .then(defaultModifier)
            .background(MaterialTheme.colors.surface, CircleShape)
            .clip(CircleShape)
            .clickable(onClick = { onPress() }),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            painter = painterResource(id = Drawables.closeIcon),
            contentDescription = "Cancel",
            modifier = Modifier.size(16.dp),
            tint = MaterialTheme.appColors.iconColor
        )
    }
}
