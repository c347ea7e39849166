/*
 * Composables for the QR payment screen: a centred title bar styled from the theme locals, and the
 * cancel flow's dialogs picked by the current CancelSheetState. CancelConfirmationSheet maps each
 * state to at most one AlertDialog. The three information states share InfoSheet, where both its
 * button and dismissing from outside call onAcknowledge. The confirmation dialog keeps onConfirm
 * apart from onDismiss. The caller owns the state and must move it on from these callbacks, since
 * nothing here changes it.
 */
package com.cyvotor.cyvalin.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.cyvotor.cyvalin.ui.theme.QrPaymentThemeAccess
import com.cyvotor.cyvalin.viewmodel.CancelSheetState
import com.cyvotor.cyvalin.viewmodel.ErrorState
import com.cyvotor.cyvalin.viewmodel.NotAllowed
import com.cyvotor.cyvalin.viewmodel.ProcessingState
import cyvalin.composeapp.generated.resources.Res
import cyvalin.composeapp.generated.resources.cancelFailed
import cyvalin.composeapp.generated.resources.qrCancelConfirmBody
import cyvalin.composeapp.generated.resources.qrCancelConfirmTitle
import cyvalin.composeapp.generated.resources.qrCancelFailedTitle
import cyvalin.composeapp.generated.resources.qrCancelNo
import cyvalin.composeapp.generated.resources.qrCancelNotAllowedBody
import cyvalin.composeapp.generated.resources.qrCancelNotAllowedOkay
import cyvalin.composeapp.generated.resources.qrCancelNotAllowedTitle
import cyvalin.composeapp.generated.resources.qrCancelYes
import cyvalin.composeapp.generated.resources.paymentPendingToast
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

/** The QR payment screen's title bar: the payment method's instruction. */
@Composable
fun PaymentHeader(title: String, modifier: Modifier = Modifier) {
    // Colours and text sizes are read from composition locals, so the host app's ThemeConfig
    // applies when this runs inside QrPaymentTheme.
    val colors = QrPaymentThemeAccess.colors
    // titleSize is a plain number turned into sp here, so the theme gives it in sp units, and the
    // text scales with the user's font size.
    val typography = QrPaymentThemeAccess.typography
    // fillMaxWidth with centred alignment keeps the title centred at any length; the padding comes
    // after the caller's modifier, so it sits inside whatever bounds the caller sets.
    Text(
        text = title,
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
        style = TextStyle(
            color = colors.tertiaryText,
            fontSize = typography.titleSize.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center,
        ),
    )
}

/**
 * The cancel flow's dialogs: ask before cancelling ([CancelSheetState.Confirmation]); say it can no
 * longer be cancelled ([NotAllowed]), that it failed ([ErrorState]) or that the payment may still
 * go through ([ProcessingState]). [CancelSheetState.Progress] is shown by the checking overlay.
 */
@Composable
internal fun CancelConfirmationSheet(
    state: CancelSheetState,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onAcknowledge: () -> Unit,
) {
    // Each state draws at most one dialog, so the sheets never stack.
    when (state) {
        // Only the "yes" button confirms; the "no" button, the back press and a tap outside all go
        // to onDismiss.
        CancelSheetState.Confirmation -> AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(stringResource(Res.string.qrCancelConfirmTitle)) },
            text = { Text(stringResource(Res.string.qrCancelConfirmBody)) },
            confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(Res.string.qrCancelYes)) } },
            dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(Res.string.qrCancelNo)) } },
        )
        // NotAllowed and ProcessingState use the same title and differ only in their body text.
        NotAllowed -> InfoSheet(Res.string.qrCancelNotAllowedTitle, Res.string.qrCancelNotAllowedBody, onAcknowledge)
        ErrorState -> InfoSheet(Res.string.qrCancelFailedTitle, Res.string.cancelFailed, onAcknowledge)
        // The outcome is unknown here, so the body says the payment may still be pending rather
        // than that it failed.
        ProcessingState -> InfoSheet(Res.string.qrCancelNotAllowedTitle, Res.string.paymentPendingToast, onAcknowledge)
        // No dialog is shown here, so none of the three callbacks can fire while a cancel is in
        // progress.
        CancelSheetState.Progress -> Unit
    }
}

/**
 * A single-button notice: closing it in any way counts as acknowledging it, so the caller handles
 * a single path.
 */
@Composable
private fun InfoSheet(title: StringResource, body: StringResource, onAcknowledge: () -> Unit) {
    // There is no dismiss button, and every notice reuses the same "okay" label.
    AlertDialog(
        onDismissRequest = onAcknowledge,
        title = { Text(stringResource(title)) },
        text = { Text(stringResource(body)) },
        confirmButton = {
            TextButton(onClick = onAcknowledge) { Text(stringResource(Res.string.qrCancelNotAllowedOkay)) }
        },
    )
}
