/*
 * Two stateless Compose buttons styled from QrPaymentThemeAccess: a filled primary button that can
 * swap its label for a spinner, and an outlined tertiary button that always spans the full width.
 * Both read colors, shapes and typography from the theme each time they compose. They share the
 * same corner radius, 12dp padding and label style, so a theme change restyles both together. The
 * caller owns the enabled and loading flags and the click callback.
 */
package com.cyvotor.cyvalin.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvotor.cyvalin.ui.theme.QrPaymentThemeAccess

@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isLoading: Boolean = false
) {
    val colors = QrPaymentThemeAccess.colors
    val shapes = QrPaymentThemeAccess.shapes
    val typography = QrPaymentThemeAccess.typography
    // Loading also disables the button, so onClick cannot fire while work is in progress. For
    // example, enabled=true with isLoading=true gives isEnabled=false, which also switches to the
    // disabled colors (primary at 40% alpha).
    val isEnabled = enabled && !isLoading
    
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = isEnabled,
        shape = RoundedCornerShape(shapes.buttonCornerRadius),
        colors = ButtonDefaults.buttonColors(
            containerColor = colors.primary,
            contentColor = colors.primaryText,
            disabledContainerColor = colors.primary.copy(alpha = 0.4f),
            disabledContentColor = colors.primaryText.copy(alpha = 0.6f)
        ),
        contentPadding = PaddingValues(
            horizontal = 12.dp,
            vertical = 12.dp
        )
    ) {
        if (isLoading) {
            // The spinner replaces the label rather than sitting beside it. Its size is 6% of the
            // available content width, so it scales with the button instead of using a fixed size.
            CircularProgressIndicator(
                modifier = Modifier.fillMaxWidth(0.06f),
                strokeWidth = 2.dp,
                color = colors.progressIndicator
            )
        } else {
            // Color.Unspecified lets the text take the button's contentColor, so the disabled
            // alpha also fades the label.
            Text(
                text = text,
                style = TextStyle(
                    fontSize = typography.fontSize.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = typography.letterSpacing.sp,
                    lineHeight = typography.lineHeight.sp,
                    color = Color.Unspecified
                )
            )
        }
    }
}

@Composable
fun TertiaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // When disabled, only the label and the border fade, each to 40% alpha. The container keeps
    // its tertiary color.
    val colors = QrPaymentThemeAccess.colors
    val shapes = QrPaymentThemeAccess.shapes
    val typography = QrPaymentThemeAccess.typography
    
    // fillMaxWidth is always added to the caller's modifier, unlike PrimaryButton. The border sits
    // outside the button colors, so its disabled fading is computed by hand from enabled.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        enabled = enabled,
        shape = RoundedCornerShape(shapes.buttonCornerRadius),
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = colors.tertiary,
            contentColor = colors.tertiaryText,
            disabledContainerColor = colors.tertiary,
            disabledContentColor = colors.tertiaryText.copy(alpha = 0.4f)
        ),
        border = BorderStroke(
            width = 1.dp,
            color = if (enabled) colors.tertiaryButtonBorder else colors.tertiaryButtonBorder.copy(alpha = 0.4f)
        ),
        contentPadding = PaddingValues(
            horizontal = 12.dp,
            vertical = 12.dp
        )
    ) {
        // This label uses the same style as PrimaryButton's. The unspecified color defers to
        // contentColor.
        Text(
            text = text,
            style = TextStyle(
                fontSize = typography.fontSize.sp,
                fontWeight = FontWeight.Medium,
                letterSpacing = typography.letterSpacing.sp,
                lineHeight = typography.lineHeight.sp,
                color = Color.Unspecified
            )
        )
    }
}
