package com.weldaza.fma.views.stripe

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.Analytics
import app.analytics.trackFeatureAction
import breadcrumbs.AttributeKey
import breadcrumbs.StatusValue
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent
import logging.Logger2
import flags.getStripePollingParameters
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class PaymentPollingViewModel : ViewModel() {
    // State for polling progress and result
    sealed interface PaymentPollingState {
        object Idle : PaymentPollingState
        /**
         * attempt is 1-based and goes up to maxAttempts.
         */
        data class Processing(val attempt: Int) : PaymentPollingState
        /**
         * The id comes from the retrieved PaymentIntent and may be null.
         */
        data class Success(val paymentIntentId: String?) : PaymentPollingState
        data class Error(val message: String, val exception: Exception? = null) : PaymentPollingState
        object Timeout : PaymentPollingState
    }

    // Current state of payment polling
    private val _state = MutableStateFlow<PaymentPollingState>(PaymentPollingState.Idle)
    val state: StateFlow<PaymentPollingState> = _state.asStateFlow()

    // Job for managing the polling coroutine
    private var pollingJob: Job? = null

    private var lastStatus: StripeIntent.Status? = null

    /**
     * initialize must run before startPolling, cancelPolling or the onPayment methods. They read
     * these lateinit fields and throw if they are unset.
     */
    private lateinit var stripe: Stripe

    private lateinit var stripePaymentData: StripePaymentData


    // internal state for payment status
    private val _paymentStatus = MutableStateFlow<PaymentStatus?>(null)
    /**
     * Independent of state: set only by onPaymentFailure, onPaymentProcessed and the retrieval
     * they start, and null until one of them runs.
     */
    val paymentStatus: StateFlow<PaymentStatus?> = _paymentStatus.asStateFlow()

    fun initialize(stripe: Stripe, stripePaymentData: StripePaymentData) {
        this.stripe = stripe
        this.stripePaymentData = stripePaymentData
    }

    /**
     * Log polling progress events
     */
    private fun logEvent(
        params: MutableMap<AttributeKey, Any>,
        status: String
    ) {
        // This writes into the caller's map, so every call site passes a freshly built map.
        params[Analytics.ParamKey.paymentMethod] = stripePaymentData.paymentMethodName
        params[Analytics.ParamKey.paymentIntentId] = stripePaymentData.paymentIntentId
        params[Analytics.ParamKey.isFromPollingPaymentFlow] = true
        params[Analytics.ParamKey.isContractPurchase] = stripePaymentData.isForContract
        trackFeatureAction(
            Analytics.EventName.stripePollingTask,
            Analytics.ElementId.cartCheckout,
            Analytics.NavSource.paymentFlow,
            Analytics.Screens.stripeWebCheckout.screen,
            Analytics.ActionName.cartCheckout,
            StatusValue.validate(status),
            params
        )
    }

    /**
     * Log errors that occur during polling attempts
     */
    private fun logAttemptError(error: Exception, attempt: Int) {
        // The message is split into the attempt prefix and the exception text, which may be null.
        Logger2.tag("Stripe_Polling_Logs").error(error, "%s%s", "Error on attempt $attempt : ", error.message)
    }

    private fun logStatus(description: String, attemptCount: Int, paymentIntentId: String?) {
        Logger2.tag("Stripe_Polling_Logs").log("Status:${description}  , Attempt: $attemptCount , PaymentId: $paymentIntentId")
    }

    /**
     * Same attributes as logEvent but under the web view checkout event, for results reported
     * through onPaymentFailure and onPaymentProcessed.
     */
    private fun logPaymentEvent(
        params: MutableMap<AttributeKey, Any>,
        status: String,
    ) {
        params[Analytics.ParamKey.paymentMethod] = stripePaymentData.paymentMethodName
        params[Analytics.ParamKey.paymentIntentId] = stripePaymentData.paymentIntentId
        params[Analytics.ParamKey.isFromPollingPaymentFlow] = true
        params[Analytics.ParamKey.isContractPurchase] = stripePaymentData.isForContract
        trackFeatureAction(
            Analytics.EventName.stripeWebViewCheckout,
            Analytics.ElementId.cartCheckout,
            Analytics.NavSource.paymentFlow,
            Analytics.Screens.stripeWebCheckout.screen,
            Analytics.ActionName.cartCheckout,
            StatusValue.validate(status),
            params
        )
    }

    /**
     * Creates polling configuration from the current polling parameters
     */
    private fun createPollingConfig(): PollingConfig {
        val parameters = getStripePollingParameters()
        // Parameters are in seconds. Example: retryDelay 3 becomes a pollingInterval of 3000 ms.
        return PollingConfig(
            initialDelay = (parameters.initialDelay * 1000L).toLong(),  // Convert seconds to milliseconds
            pollingInterval = (parameters.retryDelay * 1000L).toLong(), // Convert seconds to milliseconds
            maxAttempts = parameters.maxRetries
        )
    }

    private fun reportCriticalError(e: Exception) {
        _state.value = PaymentPollingState.Error("Critical polling error", e)
        Logger2.tag("Stripe_Polling_Logs").error(e, "Critical polling error")
    }

    /**
     * Retrieves a PaymentIntent using suspendCoroutine to convert callback-based API to coroutine
     */
    private suspend fun retrievePaymentIntent(clientSecret: String): PaymentIntent = suspendCoroutine { continuation ->
        stripe.retrievePaymentIntent(
            clientSecret,
            callback = object : ApiResultCallback<PaymentIntent> {
                // The callback must call exactly one of onSuccess or onError, once. A second
                // resume throws IllegalStateException. suspendCoroutine does not react to
                // cancellation, so a cancelled job waits here until the callback returns.
                override fun onSuccess(result: PaymentIntent) {
                    continuation.resume(result)
                }
                override fun onError(e: Exception) {
                    continuation.resumeWithException(e)
                }
            }
        )
    }

    /**
     * Handles the PaymentIntent status and updates the polling state accordingly
     * @return Boolean indicating if polling should stop
     */
    private fun handleIntentStatus(
        paymentIntent: PaymentIntent,
        attemptCount: Int
    ): Boolean {
        // The status can be null and is logged as an empty string.
        logEvent(mutableMapOf(
            Analytics.ParamKey.step to "polling",
            Analytics.ParamKey.intentStatus to (paymentIntent.status?.name ?: ""),
            Analytics.ParamKey.retryCount to attemptCount
        ), "polling")
        // Kept so logPollingError and handleTimeout can report the last status actually retrieved.
        // It stays null, logged as "", if every request failed.
        lastStatus = paymentIntent.status

        return when (paymentIntent.status) {
            StripeIntent.Status.Succeeded -> {
                _state.value = PaymentPollingState.Success(paymentIntent.id)
                logEvent(mutableMapOf(
                    Analytics.ParamKey.step to "PollingTask.completion",
                    Analytics.ParamKey.result to "Success"
                ), "Success")
                logStatus("Status - ${paymentIntent.status}, Stopping polling", attemptCount, paymentIntent.id)
                true // Stop polling on success
            }
            StripeIntent.Status.Canceled -> {
                _state.value = PaymentPollingState.Error("Payment canceled", null)
                true // Stop polling on cancelation
            }
            else -> {
                // Error here does not end polling: the method returns false, and the next attempt
                // replaces this state with Processing. Only Success, the Canceled Error and
                // Timeout are final.
                _state.value = PaymentPollingState.Error("Payment status: ${paymentIntent.status}", null)
                logStatus("Status - ${paymentIntent.status}, continuing polling", attemptCount, paymentIntent.id)
                false // Continue polling for other statuses
            }
        }
    }

    /**
     * Performs a single poll attempt and handles any errors
     * @return Boolean indicating if polling should stop
     */
    private suspend fun performSinglePoll(
        clientSecret: String,
        attemptCount: Int,
    ): Boolean {
        return try {
            val paymentIntent = retrievePaymentIntent(clientSecret)
            coroutineContext.ensureActive()
            handleIntentStatus(paymentIntent, attemptCount)
        } catch (e: Exception) {
            // The imported CancellationException is the one coroutine cancellation throws on the
            // JVM, so rethrowing it lets cancelPolling stop the loop instead of having it logged
            // as a failed attempt and retried.
            if (e is CancellationException) throw e
            coroutineContext.ensureActive()
            logPollingError(e, attemptCount)
            false
        }
    }

    /**
     * Logs an error that occurred during polling
     */
    private fun logPollingError(error: Exception, attemptCount: Int) {
        logEvent(mutableMapOf(
            Analytics.ParamKey.step to "polling",
            Analytics.ParamKey.intentStatus to (lastStatus?.name ?: ""),
            Analytics.ParamKey.retryCount to attemptCount,
            Analytics.ParamKey.errorMessage to (error.message ?: "")
        ), "polling")
        // A failed request counts as a used attempt and never stops polling by itself; the state
        // shows Error until the next attempt starts.
        _state.value = PaymentPollingState.Error("Error during polling: ${error.message}", error)
        logAttemptError(error, attemptCount)
    }

    /**
     * Main polling loop that checks PaymentIntent status until completion or timeout
     */
    private suspend fun handlePolling(
        clientSecret: String,
        pollingConfig: PollingConfig
    ) {
        logEvent(mutableMapOf(Analytics.ParamKey.step to "start_polling"), "start_polling")
        // Apply initial delay before first poll
        logStatus("Initial delay", 0, "N/A")
        // The first poll always runs after this delay, so a maxAttempts of 0 or 1 still makes
        // exactly one request.
        delay(pollingConfig.initialDelay)

        // Start with first attempt
        var currentAttempt = 1

        // Update UI state to show first attempt
        _state.value = PaymentPollingState.Processing(currentAttempt)

        // Perform first attempt
        var shouldStop = performSinglePoll(clientSecret, currentAttempt)

        // Continue polling until we should stop or reach max attempts
        while (!shouldStop && currentAttempt < pollingConfig.maxAttempts) {
            // Wait for the configured interval: pollingInterval delay
            delay(pollingConfig.pollingInterval)

            // Increment attempt count for next iteration
            currentAttempt++
            _state.value = PaymentPollingState.Processing(currentAttempt)

            // Perform next poll attempt
            shouldStop = performSinglePoll(clientSecret, currentAttempt)
        }

        // If we reached max attempts without success, mark as timeout
        if (!shouldStop) {
            // Reached only when the last attempt did not ask to stop. Example: maxAttempts 5,
            // initialDelay 2000 ms, pollingInterval 3000 ms gives polls near 2, 5, 8, 11 and 14 s,
            // plus request time, before Timeout.
            handleTimeout(currentAttempt)
        }
    }

    /**
     * Handles a cancellation event during polling
     */
    private fun reportCancelled(e: CancellationException) {
        _state.value = PaymentPollingState.Error("Polling cancelled", e)
    }

    /**
     * Handles the timeout scenario when max attempts are reached
     */
    private fun handleTimeout(attemptCount: Int) {
        logEvent(mutableMapOf(
            Analytics.ParamKey.step to "polling_timed_out",
            Analytics.ParamKey.intentStatus to (lastStatus?.name ?: ""),
            Analytics.ParamKey.retryCount to attemptCount
        ), "polling_timed_out")
        logEvent(mutableMapOf(
            Analytics.ParamKey.step to "PollingTask.completion",
            Analytics.ParamKey.result to "Timeout"
        ), "Timeout")
        _state.value = PaymentPollingState.Timeout
    }

    /**
     * Starts payment status polling based on provided configuration.
     * Polling continues until either:
     * - Payment succeeds or is canceled
     * - Maximum number of attempts is reached
     * - Polling is explicitly cancelled
     *
     * @param pollingConfig Configuration for polling behavior (intervals and max attempts)
     */
    fun startPolling(
        pollingConfig: PollingConfig = createPollingConfig()
    ) {
        // Don't start new polling if one is already in progress
        if (pollingJob?.isActive == true) return

        // Launch polling on the IO dispatcher
        pollingJob = viewModelScope.launch(Dispatchers.IO) {
            // CancellationException is caught before Exception so cancellation is not reported as
            // a critical error. It is rethrown so the job still ends as cancelled.
            try {
                handlePolling(stripePaymentData.clientSecret, pollingConfig)
            } catch (e: CancellationException) {
                if (pollingJob === coroutineContext[Job]) reportCancelled(e)
                throw e
            } catch (e: Exception) {
                reportCriticalError(e)
            }
        }
    }

    fun onPaymentFailure(message: String) {
        logPaymentEvent(mutableMapOf(
            Analytics.ParamKey.step to "onPaymentFailure",
            Analytics.ParamKey.errorMessage to message
        ), "Failed")
        _paymentStatus.value = PaymentStatus(status = PaymentStatus.Status.FAILED)
    }

    fun onPaymentProcessed(intentStatus: String) {
        logPaymentEvent(mutableMapOf(
            Analytics.ParamKey.step to "onPaymentProcessed",
            Analytics.ParamKey.intentStatus to intentStatus
        ), intentStatus)
        // Compares raw status code strings. The literal "requires_source" is treated as a failure
        // like RequiresPaymentMethod.
        if (intentStatus == StripeIntent.Status.Succeeded.code) {
            _paymentStatus.value = PaymentStatus(status = PaymentStatus.Status.SUCCESS)
        } else if (intentStatus == StripeIntent.Status.RequiresPaymentMethod.code || intentStatus == "requires_source") {
            _paymentStatus.value = PaymentStatus(status = PaymentStatus.Status.FAILED)
        } else {        // for any other status, retrieve the PaymentIntent to decide the final status
            Logger2.tag("Stripe_Polling_Logs").log("onPaymentProcessed - Cancelled flow started")

            // The returned Job is not kept. The outcome arrives only through paymentStatus, and
            // this call is not stopped by cancelPolling.
            retrievePaymentIntentAndContinue()
        }
    }

    private fun retrievePaymentIntentAndContinue() : Job {
        return viewModelScope.launch(Dispatchers.IO) {
            stripe.retrievePaymentIntent(
                stripePaymentData.clientSecret,
                callback = object : ApiResultCallback<PaymentIntent> {
                    override fun onSuccess(result: PaymentIntent) {
                        Logger2.tag("Stripe_Polling_Logs").log("retrievePaymentIntent onSuccess -> PaymentIntent status: ${result.status}")

                        // Every status other than Succeeded, including ones still in progress,
                        // maps to CANCELED, never FAILED.
                        _paymentStatus.value = if (result.status == StripeIntent.Status.Succeeded) {
                            PaymentStatus(status = PaymentStatus.Status.SUCCESS)
                        } else {
                            PaymentStatus(status = PaymentStatus.Status.CANCELED)
                        }
                    }

                    override fun onError(e: Exception) {
                        Logger2.tag("Stripe_Polling_Logs").error(e, "Error retrieving PaymentIntent")
                        // A retrieval error also maps to CANCELED, so the caller cannot tell it
                        // apart from a cancelled intent.
                        _paymentStatus.value = PaymentStatus(status = PaymentStatus.Status.CANCELED)
                    }
                }
            )
        }
    }

    /**
     * Cancels any in-progress polling operation and resets state
     */
    fun cancelPolling() {
        logEvent(mutableMapOf(Analytics.ParamKey.step to "invalidate_polling"), "invalidate_polling")
        pollingJob?.cancel()
        // startPolling only checks isActive, so clearing the reference allows the next
        // startPolling to launch a fresh job.
        pollingJob = null
        // Set right after cancel returns. The cancelled coroutine skips reportCancelled once
        // pollingJob no longer refers to it.
        _state.value = PaymentPollingState.Idle
    }

    override fun onCleared() {
        super.onCleared()
        cancelPolling()
    }

    companion object
}
