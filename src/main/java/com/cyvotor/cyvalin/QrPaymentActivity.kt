/*
 * Runs the QR payment flow in Compose by building a configuration for the chosen payment method
 * and showing QrPaymentScreen until it reports its first result. That result is turned into a
 * title and message, which replace the screen with an alert dialog. Closing the dialog either way
 * clears it and calls onFinished. The screen-visibility flag and the pending alert both survive
 * activity recreation through rememberSaveable, and the alert is stored as a two-string list.
 */
package com.cyvotor.cyvalin

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import com.cyvotor.cyvalin.model.PaymentMethodType
import com.cyvotor.cyvalin.ui.screen.QrPaymentScreen

import qrpayment.PaymentResult

@Composable
private fun QrPaymentActivityContent(paymentMethod: PaymentMethodType, onFinished: () -> Unit) {
    // Plain remember does not survive activity recreation, so after recreation
    // createQrPaymentConfig runs again and sets a fresh ten-minute expiry.
    val config = remember(paymentMethod) {
        createQrPaymentConfig(paymentMethod)
    }

    // Saved so that, once a result has arrived, recreating the activity does not bring the payment
    // screen back.
    var isPaymentScreenVisible by rememberSaveable {
        mutableStateOf(true)
    }
    // AlertContent cannot be put in a Bundle as it is, so AlertContentSaver flattens it to
    // strings.
    var pendingAlert by rememberSaveable(stateSaver = AlertContentSaver) {
        mutableStateOf<AlertContent?>(null)
    }

    // When config is null, neither the screen nor a dialog is shown, and onFinished is never
    // called.
    if (isPaymentScreenVisible && config != null) {
        QrPaymentScreen(
            configuration = config,
            onEvent = { event ->
                isPaymentScreenVisible = false
                pendingAlert = event.toAlertContent()
            },
            modifier = Modifier.fillMaxSize(),
        )
    }
    // Both the dismiss and the OK paths clear the alert before calling onFinished, so the dialog
    // is not composed again.
    pendingAlert?.let { alert ->
        AlertDialog(
            onDismissRequest = {
                pendingAlert = null
                onFinished()
            },
            text = { Text(alert.message) },
            title = { Text(alert.title) },
            confirmButton = {
                TextButton(onClick = {
                    pendingAlert = null
                    onFinished()
                }) {
                    Text("OK")
                }
            },
        )
    }
}

/**
 * An Error shows the library's own message text, while every other result uses a fixed message.
 */
private fun PaymentResult.toAlertContent(): AlertContent =
    when (this) {
        is PaymentResult.Completed -> AlertContent("Payment Success", "Your payment was completed successfully.")
        is PaymentResult.Error -> AlertContent("Something went wrong", message)
        PaymentResult.QrExpired -> AlertContent("QR Code Expired", "The QR code has expired. Please generate a new one.")
        PaymentResult.Cancelled -> AlertContent("Payment Canceled", "You have canceled the payment.")
        PaymentResult.Failed -> AlertContent("Payment Failed", "Payment could not be completed. Please try again.")
    }

private data class AlertContent(
    val title: String,
    val message: String,
)

/**
 * A null alert saves as null, so restore only ever receives a list in the form [title, message].
 */
private val AlertContentSaver = Saver<AlertContent?, List<String>>(
    save = { alert -> alert?.let { listOf(it.title, it.message) } },
    restore = { AlertContent(it[0], it[1]) },
)
