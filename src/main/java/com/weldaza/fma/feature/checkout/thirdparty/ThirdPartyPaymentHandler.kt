package com.weldaza.fma.feature.checkout.thirdparty

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import com.weldaza.fma.Application
import com.weldaza.fma.feature.checkout.thirdparty.stripe.PaymentSheetController
import com.weldaza.fma.feature.checkout.thirdparty.stripe.PaymentSheetHandler as StripePaymentSheetHandler
import com.weldaza.fma.feature.checkout.thirdparty.stripe.StripeLifecycleObserver
import com.weldaza.fma.feature.checkout.thirdparty.stripe.StripeTppmFactory
import com.weldaza.fma.feature.checkout.thirdparty.stripeweb.StripeWebLaunchable
import com.weldaza.fma.feature.checkout.thirdparty.stripeweb.StripeWebLifecycleObserver
import com.weldaza.fma.feature.checkout.thirdparty.stripeweb.StripeWebTppmFactory
import com.weldaza.fma.feature.checkout.thirdparty.stripeweb.WebPaymentCallbacks
import com.weldaza.fma.feature.common.activity.BmaAppCompatActivity
import com.weldaza.fma.views.stripe.PaymentStatus
import com.weldaza.yogasenses.R
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import sales.api.CartRequests

/**
 * A class that provides a common abstraction for handling different types of
 * third-party payment flows. It delegates to specific payment handler implementations
 * such as Stripe's payment sheet and web-based payments.
 */
class ThirdPartyPaymentHandler {

    /**
     * Forwards payment sheet results to the handler and
     * provides the payment sheet actions.
     */
    class PaymentSheetHandler(private val handler: ThirdPartyPaymentHandler) : PaymentSheetController {
        override fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) = handler.onPaymentSheetResult(paymentSheetResult)

        override fun paymentSheetActions(): Flow<(PaymentSheet) -> Unit> =
            handler.paymentSheetActions
    }

    /**
     * Forwards web-based payment flow results to the handler and
     * provides the launcher actions.
     */
    class WebPaymentHandler(private val handler: ThirdPartyPaymentHandler) : WebPaymentCallbacks {
        override fun handleResult(result: ActivityResult) = handler.onWebResult(result)

        override fun results(): Flow<(ActivityResultLauncher<Intent>) -> Unit> =
            handler.launcherActions
    }

    // Callback properties for payment result events
    private var onPaymentCompleted: (() -> Unit)? = null
    private var onPaymentCancelled: ((String) -> Unit)? = null
    private var onPaymentFailed: ((String) -> Unit)? = null
    private var onPaymentError: ((Int, String?) -> Unit)? = null
    private var onPaymentWebCancelled: (() -> Unit)? = null

    // Coroutine scope for launching coroutines
    private var scope: CoroutineScope? = null

    // Activity actions for Stripe observers
    private val activityActions =
        MutableSharedFlow<(BmaAppCompatActivity) -> Unit>()
    /**
     * Both flows keep no replay, so an action emitted while nothing is collecting is dropped, not
     * queued. The activity must be collecting before initializeLifecycleObservers or
     * initializePaymentUi runs.
     */
    val activityActionsFlow: Flow<(BmaAppCompatActivity) -> Unit> = activityActions.asSharedFlow()

    // Stripe payment sheet handler and actions
    private val paymentSheetActions = MutableSharedFlow<(PaymentSheet) -> Unit>()
    /**
     * Lazy, so every observer created for this handler shares one forwarding instance.
     */
    private val paymentSheetHandler: PaymentSheetHandler by lazy {
        PaymentSheetHandler(this@ThirdPartyPaymentHandler)
    }

    // Stripe payment web handler and actions
    private val launcherActions = MutableSharedFlow<(ActivityResultLauncher<Intent>) -> Unit>()
    /**
     * Lazy, so every observer created for this handler shares one forwarding instance.
     */
    private val webHandler by lazy { WebPaymentHandler(this@ThirdPartyPaymentHandler) }

    // Site used when cancelling the payment intent of a web payment
    private var siteId: Int? = null

    private fun cancelPaymentIntent(paymentIntentId: String) {
        // Nothing is cancelled when siteId or scope is null; both result callbacks are empty, so
        // success and failure of the request are ignored.
        siteId?.let { safeSiteId ->
            scope?.launch(Dispatchers.IO) {
                CartRequests.cancelPaymentIntent(
                    safeSiteId,
                    paymentIntentId,
                    { },
                    { },
                )
            }
        }
    }

    /**
     * Configures the payment handler with necessary dependencies and callbacks.
     *
     * @param coroutineScope CoroutineScope for launching coroutines
     * @param onPaymentCompleted Callback invoked when a payment is completed successfully
     * @param onPaymentCancelled Callback invoked when a payment is cancelled
     * @param onPaymentFailed Callback invoked when a payment fails
     * @param onPaymentError Callback invoked when a payment fails with a message resource
     * @param onPaymentWebCancelled Callback invoked when a web payment is cancelled
     * @param siteId Site used when cancelling the payment intent of a web payment
     */
    fun configure(
        coroutineScope: CoroutineScope,
        onPaymentCompleted: () -> Unit,
        onPaymentCancelled: (String) -> Unit,
        onPaymentFailed: (String) -> Unit,
        onPaymentError: (Int, String?) -> Unit,
        onPaymentWebCancelled: () -> Unit,
        siteId: Int?,
    ) {
        // Until this runs, scope is null and every launch in this class is skipped, and the null
        // callbacks drop all payment results.
        this.scope = coroutineScope
        this.onPaymentCompleted = onPaymentCompleted
        this.onPaymentCancelled = onPaymentCancelled
        this.onPaymentFailed = onPaymentFailed
        this.onPaymentError = onPaymentError
        this.onPaymentWebCancelled = onPaymentWebCancelled
        this.siteId = siteId
    }

    /**
     * Initializes the lifecycle observers for Stripe
     */
    fun initializeLifecycleObservers() {
        scope?.launch {
            // Observers are created only when a collector of activityActionsFlow runs this lambda
            // with its activity, and again for each activity that runs it.
            activityActions.emit { activity ->
                // Register lifecycle observers for Stripe
                StripeLifecycleObserver(
                    activity = activity,
                    controller = paymentSheetHandler,
                )

                StripeWebLifecycleObserver(
                    activity = activity,
                    controller = webHandler,
                )
            }
        }
    }

    /**
     * Initializes the payment UI based on the payment method type.
     * Determines whether to use Stripe's payment sheet or the web payment flow.
     */
    fun initializePaymentUi(config: StripeUiPaymentConfig) = scope?.launch {
        // The factory's type decides which flow receives the binding action: the web factory feeds
        // launcherActions, the other feeds paymentSheetActions.
        val tppmFactory = if (isRedirectMethod(config)) {
            StripeWebTppmFactory(
                application = Application.requireApplication(),
                config = config,
            )
        } else {
            StripeTppmFactory(
                application = Application.requireApplication(),
                config = config,
            )
        }
        // Only these two launchable types emit an action; any other result of loadConfig emits
        // nothing, so no payment UI is shown.
        when (val paymentConfig = tppmFactory.loadConfig()) {
            is StripePaymentSheetHandler ->
                paymentSheetActions.emit { paymentConfig.present(it) }

            is StripeWebLaunchable ->
                launcherActions.emit { paymentConfig.launch(it) }
        }
    }

    /**
     * Handles the result of a Stripe payment sheet interaction.
     * Processes success, cancellation, and failure cases.
     *
     * @param result The result from the Stripe payment sheet
     */
    private fun onPaymentSheetResult(result: PaymentSheetResult) {
        when (result) {
            is PaymentSheetResult.Canceled -> {
                onPaymentCancelled?.invoke("Stripe payment was cancelled")
            }

            is PaymentSheetResult.Failed -> {
                // The error's localized message is appended after a fixed prefix, e.g. "Stripe
                // payment failed: Your card was declined."
                onPaymentFailed?.invoke("Stripe payment failed: ${result.error.localizedMessage}")
            }

            is PaymentSheetResult.Completed -> {
                onPaymentCompleted?.invoke()
            }
        }
    }

    /**
     * Handles the result from web-based payment flow.
     * Processes activity result codes and payment status data.
     *
     * @param result The activity result containing the payment flow outcome
     */
    private fun onWebResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                onPaymentCompleted?.invoke()
            }

            Activity.RESULT_CANCELED -> {
                // Cancel the pending payment intent, if one was returned
                result.data?.getStringExtra("payment_intent_id")?.let {
                    cancelPaymentIntent(it)
                }

                result.data?.getParcelableExtra<PaymentStatus>("extra_payment_status")
                    ?.let { paymentStatus ->
                        when (paymentStatus.status) {
                            PaymentStatus.Status.FAILED -> {
                                // A missing extra or missing data counts as false and yields the
                                // generic failure message.
                                val isUnavailable = result.data
                                    ?.getBooleanExtra("is_browser_unavailable", false) == true
                                val messageRes = if (isUnavailable) {
                                    R.string.browser_unavailable_message
                                } else {
                                    R.string.apm_checkout_failed
                                }
                                // The web flow never passes a second argument, so it is always
                                // null here.
                                onPaymentError?.invoke(messageRes, null)
                            }

                            PaymentStatus.Status.TIMED_OUT -> {
                                onPaymentError?.invoke(R.string.apm_checkout_timed_out, null)
                            }

                            // Only a CANCELED status reaches onPaymentWebCancelled; a
                            // RESULT_CANCELED with no status calls no callback.
                            PaymentStatus.Status.CANCELED -> {
                                onPaymentWebCancelled?.invoke()
                            }

                            else -> { /* Nothing to do for other statuses */
                            }
                        }
                    }
            }

            else -> { /* Nothing to do for other result codes */
            }
        }
    }

    /**
     * Checks whether the payment method type uses the web-based payment flow,
     * such as WeChat Pay, PayNow and Google Pay.
     *
     * @param config The payment configuration holding the payment method type
     * @return True if the web-based flow should be used, false otherwise
     */
    private fun isRedirectMethod(config: StripeUiPaymentConfig): Boolean {
        // Matching ignores case, so "wechatpay" or "GOOGLEPAY" also take the web flow; any other
        // type uses the payment sheet.
        return config.paymentMethodType.equals(
            "WECHATPAY",
            ignoreCase = true
        ) ||
                config.paymentMethodType.equals(
                    "PAYNOW",
                    ignoreCase = true
                ) ||
                config.paymentMethodType.equals(
                    "GooglePay",
                    ignoreCase = true
                )
    }
}
