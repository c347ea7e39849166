package com.weldaza.fma.views.stripe

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope
import com.stripe.android.Stripe
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.yogasenses.R
import kotlinx.coroutines.launch
import logging.Logger2

/**
 * Runs one Stripe payment (iDeal, Klarna, Bancontact, ...) in a WebView page that confirms the
 * payment intent with Stripe.js. The page reports back through the "Android" JavaScript bridge;
 * polling of the intent runs beside it. It finishes once with RESULT_OK for success and
 * RESULT_CANCELED for any other status, the status in "extra_payment_status".
 */
class StripeWebViewActivity : BmaAppCompatActivity() {

    private val pollingViewModel by viewModels<PaymentPollingViewModel>()

    private var paymentFlowClosed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val paymentData = getPaymentDataExtra(intent)
        if (paymentData == null) {
            Logger2.withTag(TAG).error("Missing required parameters - stripePaymentData")
            closePaymentFlow(this, PaymentStatus(PaymentStatus.Status.FAILED))
            return
        }
        pollingViewModel.initialize(Stripe(applicationContext, paymentData.publishableKey), paymentData)
        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))

        lifecycleScope.launch { collectPaymentStatus() }
        lifecycleScope.launch { pollingViewModel.state.collect(PollingResultCollector(this@StripeWebViewActivity)) }

        setContent {
            Surface(modifier = Modifier.fillMaxSize()) {
                PaymentWebPage(paymentData)
            }
        }
        // Polling starts once the page is set up, as the Google Pay flow does after its launch.
        pollingViewModel.startPolling()
    }

    @SuppressLint("SetJavaScriptEnabled")
    @androidx.compose.runtime.Composable
    private fun PaymentWebPage(paymentData: StripePaymentData) {
        val loading = remember { mutableStateOf(true) }
        Box(modifier = Modifier.fillMaxSize()) {
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { context ->
                    WebView(context).apply {
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        addJavascriptInterface(PaymentFailureReporter(), "Android")
                        webViewClient = PaymentWebViewClient(
                            loading,
                            this,
                            paymentData.clientSecret,
                            paymentData.publishableKey,
                            paymentData.paymentIntentId,
                            this@StripeWebViewActivity,
                        )
                        webChromeClient = ProgressWebChromeClient(loading)
                        loadUrl(PAYMENT_PAGE_URL)
                    }
                },
            )
            if (loading.value) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }
        }
    }

    private fun getPaymentDataExtra(intent: Intent): StripePaymentData? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(EXTRA_PAYMENT_DATA, StripePaymentData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(EXTRA_PAYMENT_DATA)
        }

    /**
     * The page's "Android" bridge: its loader text, and the outcome of the confirmation. Also used
     * by [PaymentWebViewClient] to report a page that failed to load.
     */
    inner class PaymentFailureReporter {
        @JavascriptInterface
        fun getLocalizedLoaderText(): String = getString(R.string.almost_done)

        @JavascriptInterface
        fun onPaymentProcessed(intentStatus: String) {
            pollingViewModel.onPaymentProcessed(intentStatus)
        }

        @JavascriptInterface
        fun onPaymentFailure(message: String) {
            pollingViewModel.onPaymentFailure(message)
        }
    }

    companion object {
        private const val TAG = "Stripe_WebPayment_Logs"
        private const val EXTRA_PAYMENT_DATA = "payment_data"
        private const val PAYMENT_PAGE_URL = "file:///android_asset/stripe_web_payment.html"

        fun createIntent(
            context: Context,
            stripePaymentData: StripePaymentData,
        ) = Intent(context, StripeWebViewActivity::class.java).apply {
            putExtra(EXTRA_PAYMENT_DATA, stripePaymentData)
        }

        fun pollingViewModel(activity: StripeWebViewActivity): PaymentPollingViewModel = activity.pollingViewModel

        fun setLoading(state: MutableState<Boolean>, isLoading: Boolean) {
            state.value = isLoading
        }

        /** Back leaves the payment: polling stops and the flow closes as cancelled. */
        fun handleBackPressed(activity: StripeWebViewActivity) {
            activity.pollingViewModel.cancelPolling()
            closePaymentFlow(activity, PaymentStatus(PaymentStatus.Status.CANCELED))
        }

        /**
         * Returns the status to the caller and finishes; only the first call counts, since the page,
         * the polling and the back press may each report an outcome.
         */
        fun closePaymentFlow(activity: StripeWebViewActivity, paymentStatus: PaymentStatus) {
            if (activity.paymentFlowClosed) return
            activity.paymentFlowClosed = true
            Logger2.withTag(TAG).info("closePaymentFlow() called with $paymentStatus")
            val isSuccess = paymentStatus.status == PaymentStatus.Status.SUCCESS
            activity.setResult(
                if (isSuccess) RESULT_OK else RESULT_CANCELED,
                Intent().putExtra("extra_payment_status", paymentStatus),
            )
            activity.finish()
        }
    }
}
