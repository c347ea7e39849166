/*
 * Shows a modal prompt that sends the user toward permission settings. The public
 * PermissionSettingsDialog resolves four localized strings and passes them, with the caller's two
 * callbacks, to the private PermissionDialog, which lays out a title, a body and two stacked
 * full-width buttons. The dialog never closes itself. Results reach the caller only through
 * onConfirm or onDismiss, and the caller must stop composing the dialog for it to disappear.
 */
package com.cyvotor.cyvalin.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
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
import cyvalin.composeapp.generated.resources.qr_permission_cancel
import cyvalin.composeapp.generated.resources.qr_permission_open_settings
import cyvalin.composeapp.generated.resources.qr_permission_settings_body
import cyvalin.composeapp.generated.resources.qr_permission_settings_title
import org.jetbrains.compose.resources.stringResource
import cyvalin.composeapp.generated.resources.Res

/**
 * Dialog with a title, a body and confirm / dismiss buttons that cannot be
 * dismissed by back press or an outside click. Colors and dialog typography
 * come from [QrPaymentThemeAccess].
 */
@Composable
private fun PermissionDialog(
    title: String,
    body: String,
    confirmLabel: String,
    dismissLabel: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Theme values are read during composition, outside the Dialog lambda. The dialog typography
    // fields are plain numbers that are converted to dp or sp at each use below.
    val colors = QrPaymentThemeAccess.colors
    val typography = QrPaymentThemeAccess.typography
    // The empty onDismissRequest, together with the disabled back-press and outside-click
    // dismissal, leaves the two buttons as the only way to trigger a callback. Turning off
    // usePlatformDefaultWidth lets the Box below decide the width instead of the platform's
    // default dialog width.
    Dialog(
        onDismissRequest = { },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Because the platform width is off, the card spans 80% of the available width, for
        // example 288dp of a 360dp window, and is centered.
        Box(
            modifier = Modifier.fillMaxWidth(0.8f),
            contentAlignment = Alignment.Center,
        ) {
            // Modifier order matters here. The clip comes before the background so the fill gets
            // rounded corners, and the padding comes after it so the padded area is also filled.
            Column(
                modifier = Modifier
                    .clip(RoundedCornerShape(typography.dialog.cornerRadius.dp))
                    .background(colors.screenBackground)
                    .padding(horizontal = 24.dp, vertical = 32.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title fills the card width so that TextAlign.Center centers it across the
                // whole card rather than within its own text width.
                Text(
                    text = title,
                    modifier = Modifier.fillMaxWidth(),
                    style = TextStyle(
                        color = colors.tertiaryText,
                        fontSize = typography.dialog.titleSize.sp,
                        fontWeight = FontWeight.SemiBold,
                        letterSpacing = typography.dialog.titleLetterSpacing.sp,
                        textAlign = TextAlign.Center,
                        lineHeight = typography.dialog.titleLineHeight.sp,
                    ),
                )
                Spacer(modifier = Modifier.height(16.dp))
                // The body has no fillMaxWidth, so it takes only its text width and is placed at
                // the start edge by the parent Column.
                Text(
                    text = body,
                    style = TextStyle(
                        color = colors.secondaryText,
                        fontSize = typography.dialog.bodySize.sp,
                        fontWeight = FontWeight.Normal,
                        letterSpacing = typography.dialog.bodyLetterSpacing.sp,
                        textAlign = TextAlign.Start,
                        lineHeight = typography.dialog.bodyLineHeight.sp,
                    ),
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Both buttons fill this column's width, so the center alignment only affects a
                // child that is narrower than the card.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The confirm button is placed first, above the dismiss button, and receives
                    // the caller's onConfirm unchanged.
                    PrimaryButton(
                        text = confirmLabel,
                        onClick = onConfirm,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    // The dismiss button receives onDismiss directly. It is the only dismissal
                    // path, because the dialog's own dismiss request is ignored.
                    TertiaryButton(
                        text = dismissLabel,
                        onClick = onDismiss,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

/**
 * [PermissionDialog] filled with the permission settings title, body and
 * button labels.
 */
@Composable
fun PermissionSettingsDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) = PermissionDialog(
    title = stringResource(Res.string.qr_permission_settings_title),
    body = stringResource(Res.string.qr_permission_settings_body),
    confirmLabel = stringResource(Res.string.qr_permission_open_settings),
    dismissLabel = stringResource(Res.string.qr_permission_cancel),
    onConfirm = onConfirm,
    onDismiss = onDismiss,
)
