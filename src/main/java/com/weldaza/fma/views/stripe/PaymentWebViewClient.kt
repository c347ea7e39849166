package com.weldaza.fma.views.stripe

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState
import logging.Logger2
import org.json.JSONObject

/**
 * Custom WebViewClient implementation that handles WebView lifecycle events and JavaScript execution.
 * This class manages payment processing flow within a WebView for Stripe payment handling.
 *
 * Key responsibilities:
 * - Controls loading state of the WebView
 * - Handles JavaScript injection for Stripe payment processing
 * - Manages payment intent initialization
 * - Provides error handling and logging
 * - Reports payment failures back to the activity
 *
 * @property state MutableState holding the current loading state
 * @property webView Reference to the WebView instance
 * @property clientSecret Stripe payment intent client secret
 * @property publishableKey Stripe publishable key
 * @property paymentIntentId Identifier for the payment intent
 * @property activity Reference to the hosting activity for callback purposes
 */
class PaymentWebViewClient(
    private val state: MutableState<Boolean>,
    private val webView: WebView,
    private val clientSecret: String,
    private val publishableKey: String,
    private val paymentIntentId: String,
    private val activity: StripeWebViewActivity,
) : WebViewClient() {
    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?,
    ) {
        super.onPageStarted(view, url, favicon)
        // ProgressWebChromeClient writes the same loading state, so whichever callback runs last
        // decides what is shown.
        StripeWebViewActivity.setLoading(state, true)
        Logger2.withTag("Stripe_WebPayment_Logs").info("Page loading started")
    }

    override fun onPageFinished(
        view: WebView?,
        url: String?,
    ) {
        super.onPageFinished(view, url)
        // Both scripts run on every finished page load, so a reload or redirect calls
        // initializeAndProcessPayment again.
        StripeWebViewActivity.setLoading(state, false)
        Logger2.withTag("Stripe_WebPayment_Logs").info("Page loading finished")

        // Set up localized loading text using WebView
        val localizedText = "Android.getLocalizedLoaderText()"
        // The argument is inserted unquoted, so the page evaluates
        // Android.getLocalizedLoaderText() and passes its result, not this literal text.
        webView.evaluateJavascript(
            "updateLoaderText($localizedText);",
            null,
        )

        // Initialize Stripe payment processing with the given parameters, passed as quoted JavaScript strings
        webView.evaluateJavascript(
            """
                                initializeAndProcessPayment(${JSONObject.quote(clientSecret)}, ${JSONObject.quote(publishableKey)}, ${JSONObject.quote(paymentIntentId)});
                                """.trimIndent(),
        ) { result ->
            Logger2
                .withTag(
                    "Stripe_WebPayment_Logs",
                ).info("JavaScript evaluation result: $result")
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        super.onReceivedError(view, request, error)
        // Every main-frame error reports a separate payment failure; on API 23 and later this callback
        // also fires for failed subresource loads, which are only logged.
        Logger2
            .withTag("Stripe_WebPayment_Logs")
            .error("WebView error: ${error?.description}")

        if (request?.isForMainFrame == false) return

        // Report the error as a payment failure
        activity.PaymentFailureReporter().onPaymentFailure(
            "WebView error: ${error?.description}",
        )
    }
}
