/*
 * Supplies two reusable composable lambdas, one blank and one showing a loading row, plus three
 * design-time previews of the checkout screen. Each preview renders CheckoutScreenLayout with a
 * different CheckoutScreenState (empty, sample, no payment). Each preview also gets its own pair
 * of capture controllers and a no-op checkout action, so rendering has no side effects.
 */
package com.weldaza.fma.views.checkout

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.weldaza.fma.util.rememberCaptureController
import com.weldaza.yogasenses.R
import theme.AppColors

/**
 * Being an object, its lambdas are built once and the same instances are handed out wherever they
 * are referenced.
 */
object CheckoutPreviewSingletons {
    /**
     * Emits no UI, so a composable slot given this lambda renders nothing.
     */
    val emptyLambda = @Composable {}
    val loadingIndicatorLambda = @Composable {
        // Full-width row on the theme background, padded 32 dp left and right and 16 dp top and
        // bottom, with its content packed from the start and centered vertically.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(MaterialTheme.colors.background)
                .padding(horizontal = 32.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // No progress value is passed, so the indicator spins indefinitely rather than showing
            // a fraction.
            CircularProgressIndicator(
                color = AppColors.progressColor(),
            )
            // Inside a Row, this 32 dp square acts as a 32 dp horizontal gap between the spinner
            // and the text.
            Spacer(modifier = Modifier.size(32.dp))
            // The message comes from a string resource, so it follows the device locale.
            Text(
                text = stringResource(R.string.progress_dialog_loading_message),
                style = MaterialTheme.typography.body1
            )
        }
    }
}
/**
 * The two controllers come from rememberCaptureController, so each keeps the same instance across
 * recompositions of this preview.
 */
@Composable
@Preview
private fun checkoutEmptyPreview() {
    val previewCaptureController = rememberCaptureController()
    val customerSignatureCaptureController = rememberCaptureController()
    CheckoutScreenLayout(
        uiState = CheckoutScreenState.emptyState,
        captureController = previewCaptureController,
        ctaCaptureController = customerSignatureCaptureController,
        onCheckoutAction = { },
    )
}

/**
 * Same wiring as the empty preview, but populated with sample checkout data.
 */
@Composable
@Preview
private fun checkoutSamplePreview() {
    val preViewCaptureController = rememberCaptureController()
    val customerSignatureCaptureController = rememberCaptureController()
    CheckoutScreenLayout(
        uiState = CheckoutScreenState.sampleState,
        captureController = preViewCaptureController,
        ctaCaptureController = customerSignatureCaptureController,
        onCheckoutAction = { },
    )
}

/**
 * Same wiring again, with the state in which no payment is present.
 */
@Composable
@Preview
private fun checkoutNoPaymentPreview() {
    val preViewCaptureController = rememberCaptureController()
    val customerSignatureCaptureController = rememberCaptureController()
    CheckoutScreenLayout(
        uiState = CheckoutScreenState.noPaymentState,
        captureController = preViewCaptureController,
        ctaCaptureController = customerSignatureCaptureController,
        onCheckoutAction = { },
    )
}
