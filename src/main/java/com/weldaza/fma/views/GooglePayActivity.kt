/*
 * Runs a Stripe payment in a browser or Custom Tab and returns its final PaymentStatus to the
 * caller as the activity result. onCreate reads the StripePaymentData extra, checks that a browser
 * can be resolved, registers a broadcast receiver and a view-model observer, then launches the
 * payment URL and starts PaymentPollingService. The outcome can arrive three ways: a polling
 * broadcast, a deep link delivered to onNewIntent, or a Custom Tab result that triggers
 * verification in the view model. All of them end in handlePaymentCompletion, which uses the view
 * model's isPaymentProcessCompleted flag so the activity is closed only once. Flags in the view
 * model's uiState (tab launched, result processed, returned via deep link) are shared across these
 * paths and survive configuration changes.
 */
package com.weldaza.fma.views

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.views.googlepay.CustomTabsManager
import com.weldaza.fma.views.googlepay.GooglePayViewModel
import com.weldaza.fma.views.googlepay.GooglePayLoadingScreen as LoadingScreen
import com.weldaza.fma.views.googlepay.PaymentPollingService
import com.weldaza.fma.views.stripe.PaymentStatus
import com.weldaza.fma.views.stripe.StripePaymentData
import com.weldaza.yogasenses.R
import kotlinx.coroutines.launch

class GooglePayActivity : BmaAppCompatActivity() {

    /**
     * Created in onCreate only when the activity is not already closing; it stays null otherwise,
     * and onDestroy unbinds its service.
     */
    private var customTabManager: CustomTabsManager? = null

    private val viewModel by viewModels<GooglePayViewModel>()

    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * which registerForActivityResult requires.
     */
    private val customTabLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onCustomTabResult(result)
        }

    /**
     * Copy of the intent extra, also pushed into the view model; every flow step returns early or
     * closes with FAILED while it is null.
     */
    private var paymentData: StripePaymentData? = null

    /**
     * Maps the four polling actions to statuses, and each call passes isFromPolling = true so
     * completion is tracked as polling rather than reported as an app link.
     */
    private val paymentResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                log("Broadcast received: ${it.action}")
                when (it.action) {
                    "PAYMENT_SUCCESS" -> {
                        // Only SUCCESS updates the loading text before completion; the other
                        // actions close without changing it.
                        viewModel.setLoadingMessage(getString(R.string.google_pay_verifying_payment))
                        handlePaymentCompletion(
                            PaymentStatus(PaymentStatus.Status.SUCCESS),
                            isBrowserUnavailable = false,
                            isFromPolling = true
                        )
                    }

                    "PAYMENT_CANCELED" -> handlePaymentCompletion(
                        PaymentStatus(PaymentStatus.Status.CANCELED),
                        isBrowserUnavailable = false,
                        isFromPolling = true
                    )

                    "PAYMENT_ERROR" -> handlePaymentCompletion(
                        PaymentStatus(PaymentStatus.Status.FAILED),
                        isBrowserUnavailable = false,
                        isFromPolling = true
                    )

                    "PAYMENT_TIMEOUT" -> handlePaymentCompletion(
                        PaymentStatus(PaymentStatus.Status.TIMED_OUT),
                        isBrowserUnavailable = false,
                        isFromPolling = true
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An instance started by closePaymentFlow's self-relaunch carries is_payment_complete and
        // must finish before any payment setup runs.
        if (closeIfAlreadyComplete()) {
            return
        }
        customTabManager = CustomTabsManager(this)
        setupContent()
        if (!loadPaymentData()) return
        // The saved state alone is not enough: the flow is resumed only when uiState differs from
        // a freshly constructed GooglePayUiState, meaning this view model has already seen the
        // flow.
        if (savedInstanceState != null && viewModel.uiState.value != GooglePayViewModel.GooglePayUiState()) {
            // After recreation the flow kept in the view model continues; only the receiver and
            // observer are set up again. A new view model (process death) starts the flow anew.
            registerPaymentReceiver()
            observePaymentVerification()
            return
        }
        // Reached on first launch, or when the state was restored but the view model holds only
        // defaults.
        startPaymentFlow()
    }

    private fun log(message: String) {
        timber.log.Timber.tag("GooglePay_Logs").d(message)
    }

    /**
     * hasExtra is used rather than the Boolean value, because closePaymentFlow stores isSuccess
     * there, so a failed flow (false) must still close.
     */
    private fun closeIfAlreadyComplete(): Boolean {
        if (intent.hasExtra("is_payment_complete")) {
            log("Closing GooglePayActivity again from onCreate")
            finish()
            return true
        }
        return false
    }

    /**
     * Returns false after closing with FAILED when the extra is missing, so onCreate stops before
     * starting any flow.
     */
    private fun loadPaymentData(): Boolean {
        val stripePaymentData = getPaymentDataExtra(intent)
        if (stripePaymentData == null) {
            log("Missing required parameters - stripePaymentData")
            handlePaymentCompletion(
                PaymentStatus(PaymentStatus.Status.FAILED),
                false,
                isFromPolling = false
            )
            return false
        }
        log("stripePaymentData fetched starting Activity")
        this.paymentData = stripePaymentData
        viewModel.setPaymentData(stripePaymentData)
        return true
    }

    /**
     * API 33 and later use the typed overload; older versions use the deprecated untyped one. The
     * key matches the one createIntent writes.
     */
    private fun getPaymentDataExtra(intent: Intent): StripePaymentData? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("payment_data", StripePaymentData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("payment_data")
        }

    private fun setupContent() {
        setContent {
            PaymentScreen(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        customTabManager?.unbindCustomTabsService()
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, e.g. when onCreate stopped early.
        try {
            unregisterReceiver(paymentResultReceiver)
        } catch (e: IllegalArgumentException) {
            // Receiver not registered, ignore
        }
        // Polling survives rotation so the recreated activity keeps receiving broadcasts; it is
        // stopped only on a real destroy.
        if (!isChangingConfigurations) stopPollingService()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        log("onNewIntent() called")
        // Intents without data, such as those from bringToFront or closePaymentFlow, are ignored
        // here; only a deep link return counts.
        intent.data?.let { uri ->
            log("onNewIntent called with deep link: $uri")
            setIntent(intent)
            // Marking the tab closed and setting returnedViaDeepLink makes the Custom Tab result
            // that follows be ignored, so verification starts once, from here.
            markTabClosed()
            viewModel.setReturnedViaDeepLink(true)
            viewModel.setLoadingMessage(getString(R.string.almost_done))
            verifyPaymentStatus("deep_link")
        }
    }

    private fun startPaymentFlow() {
        val currentPaymentData = paymentData ?: return
        val manager = customTabManager ?: return
        // Probing with a generic https URL checks that any browser handles web links before a
        // payment URL is built.
        val browserAvailable =
            manager.canResolveUri(Uri.parse("https://www.google.com"))
        if (!browserAvailable) {
            log("Missing Browser support")
            viewModel.trackBrowserUnavailable()
            handlePaymentCompletion(
                PaymentStatus(PaymentStatus.Status.FAILED),
                isBrowserUnavailable = true,
                isFromPolling = false
            )
            return
        }

        // The receiver and observer are set up before launching, so no broadcast or verification
        // result can arrive unhandled.
        registerPaymentReceiver()
        observePaymentVerification()

        // buildPaymentUrl returns a Result: success launches the URL and starts polling, failure
        // closes with FAILED.
        viewModel.buildPaymentUrl(currentPaymentData.clientSecret)
            .onSuccess { paymentUrl ->
                launchPaymentUrl(paymentUrl)
                startPollingService()
            }
            .onFailure { e ->
                log("Failed to build payment URL: ${e.message}")
                handlePaymentCompletion(
                    PaymentStatus(PaymentStatus.Status.FAILED),
                    isBrowserUnavailable = false,
                    isFromPolling = false
                )
            }
    }

    /**
     * Collects view-model payment outcomes for the activity's lifetime. Each outcome is cleared
     * after it is handled, and the completion guard in handlePaymentCompletion also ignores
     * repeats.
     */
    private fun observePaymentVerification() {
        lifecycleScope.launch {
            viewModel.paymentResult.collect { result ->
                when (result) {
                    is GooglePayViewModel.PaymentOutcome.Success -> {
                        log("Payment verification result: ${result.paymentStatus.status}")
                        handlePaymentCompletion(
                            result.paymentStatus,
                            isBrowserUnavailable = false,
                            isFromPolling = false
                        )
                        viewModel.clearPaymentResult()
                    }
                    is GooglePayViewModel.PaymentOutcome.Error -> {
                        log("Payment verification error: ${result.message}")
                        handlePaymentCompletion(
                            PaymentStatus(PaymentStatus.Status.FAILED),
                            isBrowserUnavailable = false,
                            isFromPolling = false
                        )
                        viewModel.clearPaymentResult()
                    }
                    null -> Unit
                }
            }
        }
    }

    private fun launchPaymentUrl(uri: Uri) {
        val manager = customTabManager
            ?: return handlePaymentCompletion(
                PaymentStatus(PaymentStatus.Status.FAILED),
                isBrowserUnavailable = false,
                isFromPolling = false
            )

        // The actual payment URI is checked again here; failure is reported with
        // isBrowserUnavailable so the caller gets that flag and no tracking call is made.
        if (!manager.canResolveUri(uri)) {
            log("Browser is unavailable")
            viewModel.trackBrowserUnavailable()
            handlePaymentCompletion(
                PaymentStatus(PaymentStatus.Status.FAILED),
                isBrowserUnavailable = true,
                isFromPolling = false
            )
            return
        }

        // A null from tryLaunchCustomTab means fall back to a plain browser. For example, with no
        // Custom Tabs provider the pair becomes (launchBrowser(uri), "browser").
        val (launched, launchType) = tryLaunchCustomTab(manager, uri)
            ?: buildBrowserResult(manager, uri)

        if (launched) {
            // Resets the per-launch flags so the next Custom Tab result or deep link is treated as
            // fresh.
            viewModel.setCustomTabResultProcessed(false)
            viewModel.setCustomTabLaunched(true)
            viewModel.setReturnedViaDeepLink(false)
            viewModel.trackSuccessLaunch(launchType)
            return
        }

        handlePaymentCompletion(
            PaymentStatus(PaymentStatus.Status.FAILED),
            isBrowserUnavailable = false,
            isFromPolling = false
        )
    }

    /**
     * Returns (true, "custom_tab") only when the intent was built and launched; each failure
     * returns null so the caller falls back to the browser.
     */
    private fun tryLaunchCustomTab(manager: CustomTabsManager, uri: Uri): Pair<Boolean, String>? {
        if (!manager.hasCustomTabsProvider()) {
            return null
        }
        val intent = manager.buildCustomTabIntent(uri) ?: run {
            log("Custom tab intent build failed, falling back to browser")
            viewModel.trackCustomTabUnavailable()
            return null
        }
        return try {
            customTabLauncher.launch(intent)
            log("Custom Tab launched via ActivityResultLauncher - customTabLaunched set to true")
            Pair(true, "custom_tab")
        } catch (e: Exception) {
            log("Custom tab launch failed: ${e.message}, falling back to browser")
            // Clears the launched flag so a stray launcher result is ignored by onCustomTabResult.
            viewModel.setCustomTabLaunched(false)
            viewModel.trackCustomTabUnavailable()
            null
        }
    }

    private fun buildBrowserResult(manager: CustomTabsManager, uri: Uri): Pair<Boolean, String> =
        Pair(manager.launchBrowser(uri), "browser")

    /**
     * Polling is stopped first so the view-model check is the only path left to report the
     * outcome; the source string labels which path asked for verification.
     */
    private fun verifyPaymentStatus(source: String) {
        stopPollingService()
        val data = paymentData ?: return
        viewModel.verifyPaymentStatus(
            context = this,
            publishableKey = data.publishableKey,
            clientSecret = data.clientSecret,
            source = source
        )
    }

    /**
     * The four actions match the branches of paymentResultReceiver, and RECEIVER_NOT_EXPORTED
     * limits delivery to broadcasts from inside the app.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun registerPaymentReceiver() {
        val filter = IntentFilter().apply {
            addAction("PAYMENT_SUCCESS")
            addAction("PAYMENT_TIMEOUT")
            addAction("PAYMENT_CANCELED")
            addAction("PAYMENT_ERROR")
        }
        ContextCompat.registerReceiver(
            this,
            paymentResultReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        log("Payment result receiver registered")
    }

    /**
     * Does nothing when paymentData is null; the service gets the payment data through the intent
     * from createIntent.
     */
    private fun startPollingService() {
        paymentData?.let { data ->
            startForegroundService(PaymentPollingService.createIntent(this, data))
            log("PaymentPollingService started")
        }
    }

    private fun stopPollingService() {
        stopService(Intent(this, PaymentPollingService::class.java))
        log("PaymentPollingService stopped")
    }

    /**
     * Acts only on the first result of a launch. For example, with launched = true, processed =
     * false, RESULT_CANCELED and returnedViaDeepLink = false, the tab is marked closed and
     * verification runs with source tab_closed_result_launcher.
     */
    private fun onCustomTabResult(result: ActivityResult) {
        val state = viewModel.uiState.value
        log(
            "Custom Tab result received - resultCode: ${result.resultCode}, " +
                "customTabLaunched: ${state.customTabLaunched}, " +
                "alreadyProcessed: ${state.customTabResultProcessed}"
        )

        // A result arriving after a deep link or a failed launch finds customTabLaunched false and
        // is dropped.
        if (!state.customTabLaunched || state.customTabResultProcessed) {
            val reason = if (!state.customTabLaunched) {
                "No custom tab was launched"
            } else {
                "Custom Tab result already processed"
            }
            log("$reason, ignoring")
            return
        }

        when (result.resultCode) {
            RESULT_OK -> {
                log("Custom Tab returned RESULT_OK")
                markTabClosed()
            }

            RESULT_CANCELED -> {
                log("Custom Tab was CLOSED by user or finished without result")
                markTabClosed()
                if (state.returnedViaDeepLink) {
                    log("Deep link already received, ignoring tab closure")
                    return
                }
                log("No deep link received; Custom Tab closed manually. Verifying payment status.")
                verifyPaymentStatus("tab_closed_result_launcher")
            }

            else -> {
                log("Custom Tab returned unexpected result code: ${result.resultCode}")
                // Unexpected codes clear only the launched flag; no verification starts, so
                // polling or a deep link must finish the flow.
                viewModel.setCustomTabLaunched(false)
            }
        }
    }

    /**
     * Setting both flags makes any later launcher result fail the check in onCustomTabResult.
     */
    private fun markTabClosed() {
        viewModel.setCustomTabResultProcessed(true)
        viewModel.setCustomTabLaunched(false)
    }

    /**
     * REORDER_TO_FRONT brings this instance back above the browser so the final result is
     * delivered from the foreground. The intent has no data, so onNewIntent ignores it.
     */
    private fun bringToFront() {
        log("Bringing GooglePayActivity to front")
        try {
            val intent = Intent(this, GooglePayActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            startActivity(intent)
        } catch (e: Exception) {
            log("Failed to bring activity to front: ${e.message}")
        }
    }

    /**
     * Handles payment completion from any source (polling, deep link verification or launch failures).
     *
     * Only the first call is processed: the paymentProcessCompleted flag is checked and then set
     * right away, so later calls are ignored and closePaymentFlow runs once.
     *
     * @param paymentStatus The final payment status
     * @param isBrowserUnavailable Whether the browser couldn't be launched
     * @param isFromPolling Whether this was from polling (true) or app link (false)
     */
    internal fun handlePaymentCompletion(
        paymentStatus: PaymentStatus,
        isBrowserUnavailable: Boolean = false,
        isFromPolling: Boolean = false
    ) {
        // Calls from polling, deep link verification, the tab result and launch failures all meet
        // here.
        log("handlePaymentCompletion called with status: ${paymentStatus.status}")

        // The flag lives in the view model, so it also blocks duplicates after a configuration
        // change.
        if (viewModel.uiState.value.isPaymentProcessCompleted) {
            log("handlePaymentCompletion already called, ignoring subsequent call")
            return
        }
        viewModel.setPaymentProcessCompleted(true)
        bringToFront()

        stopPollingService()

        // Browser-unavailable failures skip tracking; otherwise polling statuses and app-link
        // results go to different tracking calls.
        if (!isBrowserUnavailable) {
            if (isFromPolling) {
                viewModel.trackPollingStatus(paymentStatus.status.name)
            } else {
                viewModel.reportAppLinkPayment(paymentStatus.status.name)
            }
        }

        when (paymentStatus.status) {
            PaymentStatus.Status.SUCCESS -> {
                closePaymentFlow(paymentStatus, isBrowserUnavailable)
            }

            else -> {
                // Any status other than SUCCESS cancels the payment intent first and closes in the
                // callback, whatever its success. Without paymentData the activity closes at once.
                paymentData?.let { data ->
                    viewModel.cancelPaymentIntentWithCallback(data.paymentIntentId) { success ->
                        log("Cancel payment intent completed - success: $success")
                        closePaymentFlow(paymentStatus, isBrowserUnavailable)
                    }
                } ?: closePaymentFlow(paymentStatus, isBrowserUnavailable)
            }
        }
    }

    /**
     * Closes the payment flow activity and returns the result to the calling activity.
     *
     * Callers guard this through the paymentProcessCompleted flag.
     * See handlePaymentCompletion() for the check.
     */
    private fun closePaymentFlow(paymentStatus: PaymentStatus, isBrowserUnavailable: Boolean) {
        log("closePaymentFlow() called with $paymentStatus")
        // Success means equal to a PaymentStatus built from SUCCESS alone; every other status
        // gives RESULT_CANCELED, with the full status still in the extras.
        val isSuccess = paymentStatus == PaymentStatus(PaymentStatus.Status.SUCCESS)
        val resultCode = if (isSuccess) RESULT_OK else RESULT_CANCELED
        val resultIntent = Intent().apply {
            putExtra("extra_payment_status", paymentStatus)
            if (isBrowserUnavailable) {
                putExtra("is_browser_unavailable", true)
            }
        }
        setResult(resultCode, resultIntent)

        // CLEAR_TOP with SINGLE_TOP removes activities stacked above this one in its task. The
        // extra makes a new instance finish in closeIfAlreadyComplete, and a reused instance
        // ignores the data-less intent in onNewIntent.
        val intent = Intent(this, GooglePayActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("is_payment_complete", isSuccess)
        }
        startActivity(intent)
        // setResult was called before finish, so the caller receives the code and extras.
        finish()
    }

    companion object {
        /**
         * Stores the data under payment_data, the key getPaymentDataExtra reads.
         */
        fun createIntent(
            context: Context,
            stripePaymentData: StripePaymentData
        ) = Intent(context, GooglePayActivity::class.java).apply {
            putExtra("payment_data", stripePaymentData)
        }

        @Composable
        private fun PaymentScreen(activity: GooglePayActivity) {
            Surface(modifier = Modifier.fillMaxSize()) {
                PaymentStateContent(activity)
            }
        }

        @Composable
        private fun PaymentStateContent(activity: GooglePayActivity) {
            // The loading screen only renders the view model's uiState; every state change comes
            // from the activity's flow methods.
            LoadingScreen(activity.viewModel.uiState)
        }
    }
}
