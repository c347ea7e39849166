/*
 * Lets any ComponentActivity show QrPaymentScreen full size as its entire content, passing the
 * configuration and result callback through unchanged. No dialog or saved state is kept here, so
 * handling each PaymentResult is up to onEvent.
 */
package com.cyvotor.cyvalin

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.cyvotor.cyvalin.ui.screen.QrPaymentScreen

import qrpayment.PaymentResult
import qrpayment.QrPaymentConfiguration

@Composable
private fun QrPaymentScreenHost(
    configuration: QrPaymentConfiguration,
    onEvent: (PaymentResult) -> Unit
) {
    QrPaymentScreen(
        configuration = configuration,
        onEvent = onEvent,
        modifier = Modifier.fillMaxSize(),
    )
}

/**
 * Helper function to integrate QR payment screen into an existing Activity
 */
fun ComponentActivity.setQrPaymentContent(
    configuration: QrPaymentConfiguration,
    onEvent: (PaymentResult) -> Unit
) {
    // setContent replaces whatever content the activity currently shows, so calling this again
    // swaps in a new screen.
    setContent {
        QrPaymentScreenHost(configuration = configuration, onEvent = onEvent)
    }
}
