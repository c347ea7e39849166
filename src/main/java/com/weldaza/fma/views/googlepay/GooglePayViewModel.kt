/*
 * Drives the Google Pay checkout screen by holding UI flags in one StateFlow and a pending payment
 * outcome in a second, nullable StateFlow, and by running the side effects of the flow. A payment
 * URL is built from a client secret. The Stripe payment intent is later retrieved to decide
 * between success and cancellation, an intent can be cancelled on the server through CartRequests,
 * and analytics events are sent. setPaymentData must be called before any tracking method, because
 * events are dropped while the payment context is null.
 */
package com.weldaza.fma.views.googlepay

import app.analytics.Analytics
import app.analytics.trackFeatureAction
import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import breadcrumbs.AttributeKey
import breadcrumbs.StatusValue
import com.android.volley.Response
import com.weldaza.fma.Application
import com.weldaza.fma.views.stripe.PaymentStatus
import com.weldaza.fma.views.stripe.StripePaymentData
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logging.Logger
import sales.api.CartRequests

/**
 * ViewModel for the Google Pay payment flow.
 *
 * The ViewModel exposes:
 * - [uiState] — immutable [GooglePayUiState] for the UI
 * - [paymentResult] — one-shot payment outcome, cleared with [clearPaymentResult]
 */
internal class GooglePayViewModel : ViewModel() {

    companion object {
        /**
         * Log tag shared by every Logger call in this class.
         */
        private const val CONTEXT = "GooglePay_Logs"
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // State
    // ═══════════════════════════════════════════════════════════════════════════

    data class GooglePayUiState(
        val loadingMessage: String = "Loading…",
        val returnedViaDeepLink: Boolean = false,
        val customTabLaunched: Boolean = false,
        val customTabResultProcessed: Boolean = false,
        val isPaymentProcessCompleted: Boolean = false
    )

    /**
     * Each setter below replaces the state atomically with update and copy, so
     * setCustomTabLaunched(true) changes only that field and keeps the other four as they were.
     */
    private val mutableUiState = MutableStateFlow(GooglePayUiState())
    val uiState: StateFlow<GooglePayUiState> = mutableUiState.asStateFlow()

    // ═══════════════════════════════════════════════════════════════════════════
    // One-shot payment result
    // ═══════════════════════════════════════════════════════════════════════════

    sealed interface PaymentOutcome {
        data class Success(val paymentStatus: PaymentStatus) : PaymentOutcome
        data class Error(val message: String) : PaymentOutcome
    }

    /**
     * Null means no outcome is pending. StateFlow skips a value equal to the current one, so
     * publishing an identical outcome twice without clearing emits only once.
     */
    private val mutablePaymentResult = MutableStateFlow<PaymentOutcome?>(null)
    val paymentResult: StateFlow<PaymentOutcome?> = mutablePaymentResult.asStateFlow()

    // ═══════════════════════════════════════════════════════════════════════════
    // Payment context — null until [setPaymentData] is called.
    // ═══════════════════════════════════════════════════════════════════════════

    private var stripePaymentData: StripePaymentData? = null

    /**
     * Overwrites any earlier context, so later analytics events carry the most recent data.
     */
    fun setPaymentData(stripePaymentData: StripePaymentData) {
        this.stripePaymentData = stripePaymentData
    }

    // ═══════════════════════════════════════════════════════════════════════════
    // UI update helpers — UI state changes only
    // ═══════════════════════════════════════════════════════════════════════════

    fun setLoadingMessage(message: String) =
        mutableUiState.update { it.copy(loadingMessage = message) }

    fun setReturnedViaDeepLink(value: Boolean) =
        mutableUiState.update { it.copy(returnedViaDeepLink = value) }


    fun setCustomTabLaunched(value: Boolean) =
        mutableUiState.update { it.copy(customTabLaunched = value) }

    fun setCustomTabResultProcessed(value: Boolean) =
        mutableUiState.update { it.copy(customTabResultProcessed = value) }

    fun setPaymentProcessCompleted(value: Boolean) =
        mutableUiState.update { it.copy(isPaymentProcessCompleted = value) }

    // ═══════════════════════════════════════════════════════════════════════════
    // Payment side-effect helpers
    // ═══════════════════════════════════════════════════════════════════════════

    fun clearPaymentResult() {
        // Resetting to null lets a later identical outcome, such as a second CANCELED, be emitted
        // again instead of being skipped as equal.
        mutablePaymentResult.value = null
    }

    /**
     * Retrieves the payment intent from Stripe and publishes the resulting status to [paymentResult].
     */
    fun verifyPaymentStatus(
        context: Context,
        publishableKey: String,
        clientSecret: String,
        source: String,
    ) {
        // The request starts inside viewModelScope, and the Stripe callback writes the outcome to
        // the MutableStateFlow from whichever thread it runs on.
        viewModelScope.launch {
            try {
                Logger.tag(CONTEXT).info("Verifying payment status from: $source")
                // A new Stripe client is made on each call from the given publishable key, and
                // this is the only use of context.
                val stripe = Stripe(context, publishableKey)
                stripe.retrievePaymentIntent(
                    clientSecret = clientSecret,
                    callback = object : ApiResultCallback<PaymentIntent> {
                        // A failed retrieval is published as a Success outcome carrying CANCELED,
                        // so observers handle it the same way as an intent that did not succeed.
                        override fun onError(e: Exception) {
                            Logger.tag(CONTEXT).error(e, "$source verification error: ${e.message}")
                            mutablePaymentResult.value = PaymentOutcome.Success(
                                PaymentStatus(PaymentStatus.Status.CANCELED)
                            )
                        }

                        override fun onSuccess(result: PaymentIntent) {
                            Logger.tag(CONTEXT).info("$source verification - Payment status: ${result.status}")
                            // Only StripeIntent.Status.Succeeded maps to SUCCESS, and every other
                            // intent state maps to CANCELED.
                            val status = if (result.status == StripeIntent.Status.Succeeded)
                                PaymentStatus(PaymentStatus.Status.SUCCESS)
                            else
                                PaymentStatus(PaymentStatus.Status.CANCELED)
                            mutablePaymentResult.value = PaymentOutcome.Success(status)
                        }
                    }
                )

            } catch (e: Exception) {
                // Catches exceptions thrown while the client is created or the request is started.
                // Errors that come back from the request arrive through onError instead.
                Logger.tag(CONTEXT).error(e, "Exception during $source verification: ${e.message}")
                mutablePaymentResult.value = PaymentOutcome.Success(
                    PaymentStatus(PaymentStatus.Status.CANCELED)
                )
            }
        }
    }

    /**
     * Builds the payment page URL carrying the given client secret.
     */
    fun buildPaymentUrl(clientSecret: String): Result<Uri> =
        try {
            // A blank secret, such as "" or "   ", yields a failure without building a URL, so
            // callers must check the Result before launching.
            if (clientSecret.isBlank()) {
                Logger.tag(CONTEXT).warn("Client secret cannot be blank")
                Result.failure(IllegalArgumentException("Client secret cannot be blank"))
                
            } else {
                // The secret is added as the clientSecret query parameter by appendQueryParameter,
                // which encodes it, and any exception during parsing becomes a failed Result.
                Result.success(
                    Uri.parse("https://payments.example/paymentselements/pay").buildUpon()
                        .appendQueryParameter("clientSecret", clientSecret).build()
                )
            }
        } catch (e: Exception) {
            Logger.tag(CONTEXT).error(e, "Failed to build payment URL")
            Result.failure(e)
        }

    /**
     * Cancels a payment intent on the server.
     * If no siteId is available, [onComplete] is invoked with `false`.
     *
     * @param paymentIntentId The Stripe payment intent ID to cancel.
     * @param onComplete Callback invoked with `true` on success, `false` on failure.
     */
    fun cancelPaymentIntentWithCallback(paymentIntentId: String, onComplete: (Boolean) -> Unit) {
        // A site ID of 0 counts as missing: takeIf turns it into null, so the else branch reports
        // false without a network call.
        val siteId = Application.requireApplication().credentialsManager.getSiteId().takeIf { it != 0 }
        if (siteId != null) {
            viewModelScope.launch {
                // onComplete is called from the Volley listeners rather than when the coroutine
                // ends. It gets true from the response listener and false from the error listener.
                CartRequests.cancelPaymentIntent(
                    siteId,
                    paymentIntentId,
                    Response.Listener<Boolean> {
                        Logger.tag(CONTEXT)
                            .info("Payment intent cancelled successfully: $paymentIntentId")
                        onComplete(true)
                    },
                    Response.ErrorListener { error ->
                        Logger.tag(CONTEXT)
                            .warn("Failed to cancel payment intent: $paymentIntentId, error: $error")
                        onComplete(false)
                    }
                )
            }
        } else {
            // Without a site ID the callback runs at once on the calling thread, which differs
            // from the network path.
            Logger.tag(CONTEXT).warn("No site ID available to cancel payment intent: $paymentIntentId")
            onComplete(false)
        }
    }

    /**
     * Report the payment status received through an app link.
     */
    fun reportAppLinkPayment(paymentStatus: String) {
        // App-link and polling reports use the same event name and differ only in completionMethod
        // and isFromPollingPaymentFlow, so the two ways of detecting completion can be told apart.
        trackPaymentEvent(
            Analytics.EventName.googlePayPaymentStatus,
            paymentStatus,
            mutableMapOf(
                Analytics.ParamKey.completionMethod to "AppLink",
                Analytics.ParamKey.isFromPollingPaymentFlow to false
            )
        )
    }

    /**
     * Report that no browser was available.
     */
    fun trackBrowserUnavailable() {
        // A fresh mutable map is passed because trackPaymentEvent writes the payment attributes
        // into it.
        trackPaymentEvent(
            Analytics.EventName.googlePayBrowserUnavailable,
            "Unavailable",
            mutableMapOf()
        )
    }

    /**
     * Report that no Custom Tab provider was available.
     */
    fun trackCustomTabUnavailable() {
        trackPaymentEvent(
            Analytics.EventName.googlePayCustomTabUnavailable,
            "Unavailable",
            mutableMapOf()
        )
    }

    /**
     * Report the payment status discovered by the polling mechanism.
     */
    fun trackPollingStatus(paymentStatus: String) {
        // Sets isFromPollingPaymentFlow to true, the counterpart of the false set by
        // reportAppLinkPayment.
        trackPaymentEvent(
            Analytics.EventName.googlePayPaymentStatus,
            paymentStatus,
            mutableMapOf(
                Analytics.ParamKey.completionMethod to "Polling",
                Analytics.ParamKey.isFromPollingPaymentFlow to true
            )
        )
    }

    /**
     * Report successful URL launch.
     */
    fun trackSuccessLaunch(launchMethod: String) {
        // The status is fixed to "Success", and only launchMethod varies between calls.
        trackPaymentEvent(
            Analytics.EventName.googlePayUrlLaunch,
            "Success",
            mutableMapOf(Analytics.ParamKey.launchMethod to launchMethod)
        )
    }

    /**
     * Adds the payment attributes to the caller's map and sends one feature-action event under the
     * cart checkout feature and the Google Pay checkout screen.
     */
    private fun trackPaymentEvent(
        eventName: String,
        status: String,
        additionalAttributes: MutableMap<AttributeKey, Any>,
    ) {
        // With no payment context the event is skipped and nothing is logged, which is why
        // setPaymentData has to come before tracking.
        val data = stripePaymentData ?: return
        // These writes replace any caller entry with the same key, so the stored payment data
        // always wins.
        additionalAttributes[Analytics.ParamKey.paymentMethod] = data.paymentMethodName
        additionalAttributes[Analytics.ParamKey.paymentIntentId] = data.paymentIntentId
        additionalAttributes[Analytics.ParamKey.isContractPurchase] = data.isForContract
        // The raw status string goes through StatusValue.validate before it is sent, while the
        // other fields are fixed for every payment event.
        trackFeatureAction(
            name = eventName,
            feature = Analytics.ElementId.cartCheckout,
            region = Analytics.NavSource.paymentFlow,
            screen = Analytics.Screens.googlePayCheckout.name,
            action = Analytics.ActionName.cartCheckout,
            status = StatusValue.validate(status),
            additionalAttributes = additionalAttributes
        )
    }
}
