/*
 * Shows a modal dialog with a centred panel holding a title, a body line and a spinning progress
 * indicator, with text from string resources and colours and font sizes from QrPaymentThemeAccess.
 * The dialog ignores dismiss requests and has back-press and outside-click dismissal turned off,
 * so the user cannot close it. It stays on screen for as long as the caller keeps composing it.
 */
package com.cyvotor.cyvalin.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.cyvotor.cyvalin.ui.theme.QrPaymentThemeAccess
import cyvalin.composeapp.generated.resources.Res
import cyvalin.composeapp.generated.resources.qr_cancel_progress_body
import cyvalin.composeapp.generated.resources.qr_cancel_progress_title
import org.jetbrains.compose.resources.stringResource

/**
 * The panel uses this fixed width because usePlatformDefaultWidth is false below, so the
 * platform's default dialog width does not apply.
 */
private val panelWidth = 270.dp
private val cornerRadius = 14.dp
private val topPadding = 19.dp
private val bottomPadding = 15.dp
private val horizontalPadding = 16.dp
/**
 * This gap is added between every child of the column, on top of the explicit spacers. Title to
 * body is 2 + 2 + 2 = 6dp, and body to indicator is 2 + 18 + 2 = 22dp.
 */
private val spacing = 2.dp
private val titleLineHeight = 22.sp
private val bodyLineHeight = 18.sp
/**
 * A negative value draws the title letters slightly closer together than the font's default
 * spacing.
 */
private val titleLetterSpacing = (-0.43).sp
private val bodyLetterSpacing = (-0.08).sp
private val indicatorSize = 24.dp
private val indicatorStrokeWidth = 2.dp

@Composable
fun PaymentCheckingOverlay() {
    val colors = QrPaymentThemeAccess.colors
    val typography = QrPaymentThemeAccess.typography
    // With an empty onDismissRequest and both dismiss flags off, nothing inside the dialog can
    // close it.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // With the platform default width off, this Box can fill the whole dialog window and
        // centre the panel in it.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The clip comes before the background so the panel colour gets rounded corners. The
            // padding comes after it so the colour also covers the padded area.
            Column(
                modifier = Modifier
                    .width(panelWidth)
                    .clip(RoundedCornerShape(cornerRadius))
                    .background(colors.screenBackground)
                    .padding(
                        start = horizontalPadding,
                        top = topPadding,
                        end = horizontalPadding,
                        bottom = bottomPadding,
                    ),
                verticalArrangement = Arrangement.spacedBy(spacing),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(Res.string.qr_cancel_progress_title),
                    style = TextStyle(
                        color = colors.tertiaryText,
                        fontSize = typography.titleFontSize.sp,
                        lineHeight = titleLineHeight,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = titleLetterSpacing,
                        textAlign = TextAlign.Center,
                    ),
                )
                Spacer(modifier = Modifier.height(2.dp))
                Text(
                    text = stringResource(Res.string.qr_cancel_progress_body),
                    style = TextStyle(
                        color = colors.tertiaryText,
                        fontSize = typography.bodyFontSize.sp,
                        lineHeight = bodyLineHeight,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = bodyLetterSpacing,
                        textAlign = TextAlign.Center,
                    ),
                )
                // Together with the column spacing, this spacer sets the 22dp gap above the
                // indicator.
                Spacer(modifier = Modifier.height(18.dp))
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.Center,
                ) {
                    // The spinner has no progress value, so it keeps turning until the dialog
                    // leaves composition.
                    CircularProgressIndicator(
                        modifier = Modifier.size(indicatorSize),
                        color = colors.progressIndicator,
                        strokeWidth = indicatorStrokeWidth,
                    )
                }
            }
        }
    }
}
