/*
 * Renders a status-check prompt as either a spinner or a sentence followed by an underlined,
 * clickable link. The isLoading flag picks which one appears, so onClick can fire only while it is
 * false. Colors and font size come from the QR payment theme, and the indicator dimensions are
 * fixed here.
 */
package com.cyvotor.cyvalin.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyvotor.cyvalin.ui.theme.QrPaymentThemeAccess

import cyvalin.composeapp.generated.resources.qrStatusCheckLink
import cyvalin.composeapp.generated.resources.qrStatusCheckText

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.stringResource

import cyvalin.composeapp.generated.resources.Res

private val IndicatorSize = 32.dp
private val IndicatorStrokeWidth = 2.dp

@OptIn(ExperimentalResourceApi::class)
@Composable
fun StatusCheckLink(
    isLoading: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = QrPaymentThemeAccess.colors
    val typography = QrPaymentThemeAccess.typography

    // While loading, the link is replaced entirely, so taps cannot fire onClick again until the
    // caller sets isLoading back to false. The caller's modifier is applied to whichever branch is
    // shown, so the area keeps its place in the layout.
    if (isLoading) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(IndicatorSize),
                color = colors.progressIndicator,
                strokeWidth = IndicatorStrokeWidth,
            )
        }
    } else {
        // Top alignment keeps the first lines of both texts level if either of them wraps.
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = stringResource(Res.string.qrStatusCheckText),
                style = TextStyle(color = colors.tertiaryText, fontSize = typography.fontSize.sp),
            )
            // Only this second text is clickable. It uses the same color and size as the plain
            // text and differs only by its semibold weight and underline.
            Text(
                text = stringResource(Res.string.qrStatusCheckLink),
                modifier = Modifier.clickable(onClick = onClick),
                style = TextStyle(
                    color = colors.tertiaryText,
                    fontSize = typography.fontSize.sp,
                    fontWeight = FontWeight.SemiBold,
                    textDecoration = TextDecoration.Underline,
                ),
            )
        }
    }
}
