/*
 * Runs a foreground service that repeatedly fetches a Stripe PaymentIntent until it succeeds, is
 * canceled or the attempt limit is reached. A caller builds the start intent with createIntent.
 * onStartCommand then reads the StripePaymentData, creates the Stripe client, posts the ongoing
 * notification on the channel made in onCreate, and launches one polling coroutine. Each attempt
 * goes through performSinglePoll and handleIntentStatus, which report analytics and, on a terminal
 * state, broadcast the outcome to this app's own package and stop the service. attemptCount and
 * lastStatus are shared by the loop, the analytics events and the broadcasts, and onDestroy
 * cancels the coroutine scope.
 */
package com.weldaza.fma.views.googlepay

import app.analytics.Analytics
import app.analytics.Analytics.ParamKey
import app.analytics.trackFeatureAction
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.weldaza.fma.views.stripe.PollingConfig
import com.weldaza.fma.views.stripe.StripePaymentData
import com.weldaza.yogasenses.R
import com.stripe.android.Stripe
import com.stripe.android.model.PaymentIntent
import com.stripe.android.model.StripeIntent
import flags.getStripePollingParameters
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.Logger
import breadcrumbs.AttributeKey
import breadcrumbs.StatusValue
import kotlin.coroutines.suspendCoroutine

class PaymentPollingService : Service() {

    /**
     * SupervisorJob keeps one failed child from cancelling the whole scope, and the IO dispatcher
     * keeps the delays and network waits off the main thread.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Assigned in onStartCommand before polling starts; trackEvent reads it, so no event may be
     * tracked before that assignment.
     */
    private lateinit var stripePaymentData: StripePaymentData
    private lateinit var stripe: Stripe
    private var pollingJob: Job? = null

    /**
     * Remembers the most recent status so the timeout event can report what the intent was last
     * seen as.
     */
    private var lastStatus: StripeIntent.Status? = null
    /**
     * Counts attempts across the whole loop and is also sent with every broadcast as
     * "attempt_count".
     */
    private var attemptCount = 0

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        log("Service created")
        createNotificationChannel()
    }

    override fun onDestroy() {
        super.onDestroy()
        log("Service destroyed")
        // Cancelling the job and then the scope stops any pending delay or Stripe wait once the
        // service is stopped.
        pollingJob?.cancel()
        serviceScope.cancel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        log("onStartCommand called")

        // When the extra is missing, the service stops before creating the Stripe client or
        // posting the notification, and nothing is polled.
        stripePaymentData = extractPaymentData(intent) ?: run {
            log("ERROR: Missing payment data, stopping service")
            stopSelf()
            return START_NOT_STICKY
        }

        stripe = Stripe(this, stripePaymentData.publishableKey)

        // The notification uses the channel created in onCreate, so the channel already exists
        // when it is posted.
        startForeground(
            8001,
            buildForegroundNotification()
        )

        startPolling()
        // START_NOT_STICKY means the system does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY
    }

    private fun startPolling() {
        // A repeated start command reloads the payment data but does not launch a second loop
        // while the first one is still running.
        if (pollingJob?.isActive == true) {
            log("Polling already active, ignoring duplicate start")
            return
        }

        trackEvent(mutableMapOf(ParamKey.step to "start_polling_service"), "start_polling_service")

        pollingJob = serviceScope.launch {
            try {
                handlePolling()
            } catch (e: CancellationException) {
                log("Polling cancelled")
                throw e
            } catch (e: Exception) {
                log("Critical polling error: ${e.message}")
                Logger.tag("PaymentPollingService").error(e, "Critical polling error")
                broadcastError("Critical error: ${e.message}")
                stopSelf()
            }
        }
    }

    /**
     * Waits the initial delay, then polls up to maxAttempts times with pollingInterval between
     * attempts. For example, with 3 attempts and a 2000 ms interval, polls run at 0, 2000 and 4000
     * ms after the initial delay, and a final 2000 ms wait follows before the timeout.
     */
    private suspend fun handlePolling() {
        val config = buildPollingConfig()

        log("Waiting initial delay: ${config.initialDelay}ms")
        delay(config.initialDelay)

        while (attemptCount < config.maxAttempts) {
            attemptCount++
            log("Polling attempt $attemptCount of ${config.maxAttempts}")

            val isTerminal = performSinglePoll()

            if (isTerminal) {
                log("Terminal state reached, stopping polling")
                return
            }

            delay(config.pollingInterval)
        }

        // Reached only when no attempt returned a terminal state.
        if (attemptCount >= config.maxAttempts) {
            handleTimeout()
        }
    }

    /**
     * The flag values are multiplied by 1000 before being passed to delay, which takes
     * milliseconds. For example, an initialDelay of 5 becomes 5000 ms.
     */
    private fun buildPollingConfig(): PollingConfig {
        val params = getStripePollingParameters()
        return PollingConfig(
            initialDelay = params.initialDelay.toLong() * 1000,
            pollingInterval = 1000L * params.retryDelay.toLong(),
            maxAttempts = params.maxRetries
        )
    }

    /**
     * Returns true only for a terminal status. A failed fetch is tracked and counted as a
     * non-terminal attempt, so the loop goes on.
     */
    private suspend fun performSinglePoll(): Boolean {
        return try {
            val paymentIntent = retrievePaymentIntent(stripePaymentData.clientSecret)
            handleIntentStatus(paymentIntent)
        } catch (e: Exception) {
            // Cancellation is rethrown so that onDestroy can still stop the loop even though this
            // catch block is broad.
            if (e is CancellationException) throw e
            log("Error during polling attempt $attemptCount: ${e.message}")
            trackEvent(mutableMapOf(
                ParamKey.step to "polling_error",
                ParamKey.retryCount to attemptCount,
                ParamKey.errorMessage to (e.message ?: "")
            ), "polling_error")
            false
        }
    }

    /**
     * Succeeded and Canceled end polling. Every other status, including null, lets the loop
     * continue.
     */
    private fun handleIntentStatus(paymentIntent: PaymentIntent): Boolean {
        log("Payment status: ${paymentIntent.status?.name}, attempt: $attemptCount")

        trackEvent(mutableMapOf(
            ParamKey.step to "polling",
            ParamKey.intentStatus to (paymentIntent.status?.name ?: ""),
            ParamKey.retryCount to attemptCount
        ), "polling")

        lastStatus = paymentIntent.status

        return when (paymentIntent.status) {
            StripeIntent.Status.Succeeded ->
                finishPolling(isSuccess = true, paymentIntentId = paymentIntent.id)

            StripeIntent.Status.Canceled ->
                finishPolling(isSuccess = false, statusName = "canceled")

            StripeIntent.Status.RequiresPaymentMethod, StripeIntent.Status.RequiresAction -> {
                log("Payment in progress (${paymentIntent.status}), continuing...")
                false
            }

            else -> {
                log("Payment status: ${paymentIntent.status}, continuing polling...")
                false
            }
        }
    }

    /**
     * Always returns true so the caller's when expression marks the attempt as terminal. Only
     * success gets its own analytics event here, and statusName is used only in the log.
     */
    private fun finishPolling(
        isSuccess: Boolean,
        paymentIntentId: String? = null,
        statusName: String = "Success"
    ): Boolean {
        log(if (isSuccess) "✓ Payment succeeded!" else "Payment $statusName")

        if (isSuccess) {
            trackEvent(mutableMapOf(
                ParamKey.step to "polling_success",
                ParamKey.result to "Success"
            ), "Success")
            broadcastSuccess(paymentIntentId)
        } else {
            broadcastCanceled()
        }

        // stopSelf asks the system to stop the service, and the resulting onDestroy cancels the
        // scope.
        stopSelf()
        return true
    }

    private fun handleTimeout() {
        log("⚠ Polling timed out after $attemptCount attempts")

        trackEvent(mutableMapOf(
            ParamKey.step to "polling_timed_out",
            ParamKey.intentStatus to (lastStatus?.name ?: ""),
            ParamKey.retryCount to attemptCount
        ), "polling_timed_out")

        broadcastTimeout()
        stopSelf()
    }

    /**
     * Suspends until PaymentIntentCallback resumes the continuation. A Stripe error is thrown here
     * and then caught in performSinglePoll.
     */
    private suspend fun retrievePaymentIntent(clientSecret: String): PaymentIntent =
        suspendCoroutine { continuation ->
            stripe.retrievePaymentIntent(clientSecret, callback = PaymentIntentCallback(continuation))
        }

    /**
     * API 33 and later use the type-checked getter, while older versions use the deprecated
     * untyped one under the same key.
     */
    private fun extractPaymentData(intent: Intent?): StripePaymentData? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent?.getParcelableExtra("payment_data", StripePaymentData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra("payment_data")
        }

    private fun buildForegroundNotification(): Notification =
        NotificationCompat.Builder(
            this,
            "payment_processing_channel"
        )
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.payment_processing_notification))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .setShowWhen(false)
            .setAutoCancel(false)
            .build()

    /**
     * The channel uses low importance with no badge, lights, vibration or sound, so the ongoing
     * notification stays quiet.
     */
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            "payment_processing_channel",
            "Payment Processing",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Shows when payment is being verified in the background"
            setShowBadge(false)
            enableLights(false)
            enableVibration(false)
            setSound(null, null)
        }

        getSystemService(NotificationManager::class.java)
            .createNotificationChannel(channel)
    }

    private fun broadcastSuccess(paymentIntentId: String?) {
        broadcastStatus("PAYMENT_SUCCESS", paymentIntentId)
    }

    private fun broadcastTimeout() {
        broadcastStatus("PAYMENT_TIMEOUT")
    }

    private fun broadcastCanceled() {
        broadcastStatus("PAYMENT_CANCELED")
    }

    private fun broadcastError(errorMessage: String) {
        broadcastStatus("PAYMENT_ERROR", errorMessage = errorMessage)
    }

    /**
     * Extras are added only when they are non-null, except attempt_count, which is always sent.
     */
    private fun broadcastStatus(
        action: String,
        paymentIntentId: String? = null,
        errorMessage: String? = null
    ) {
        val intent = Intent(action).apply {
            paymentIntentId?.let { putExtra("payment_intent_id", it) }
            errorMessage?.let { putExtra("error_message", it) }
            putExtra("attempt_count", attemptCount)
            // Limiting the broadcast to packageName delivers it only to receivers in this app.
            setPackage(packageName)
            // On API 31 and later, receivers are run with foreground priority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                addFlags(Intent.FLAG_RECEIVER_FOREGROUND)
            }
        }
        sendBroadcast(intent)
        // The action names used here have no dot, so the whole action is logged. For example,
        // "PAYMENT_ERROR - Critical error: x".
        log("Broadcast sent: ${action.substringAfterLast('.')}${errorMessage?.let { " - $it" } ?: ""}")
    }

    // Adds the payment attributes shared by every polling event before reporting it
    private fun trackEvent(attributes: MutableMap<AttributeKey, Any>, status: String) {
        // These entries overwrite any caller value with the same key.
        attributes[ParamKey.paymentMethod] = stripePaymentData.paymentMethodName
        attributes[ParamKey.paymentIntentId] = stripePaymentData.paymentIntentId
        attributes[ParamKey.isFromPollingPaymentFlow] = true
        attributes[ParamKey.isContractPurchase] = stripePaymentData.isForContract
        trackFeatureAction(
            Analytics.EventName.stripePollingTask,
            Analytics.ElementId.staffDetail,
            Analytics.ElementId.cartCheckout,
            Analytics.ElementId.tabNavigation,
            Analytics.Screens.more.screen,
            StatusValue.validate(status),
            attributes
        )
    }

    private fun log(message: String) {
        Logger.tag("PaymentPollingService").debug(message)
    }

    companion object {
        /**
         * Stores the data under "payment_data", the same key that extractPaymentData reads.
         */
        fun createIntent(context: Context, stripePaymentData: StripePaymentData): Intent =
            Intent(context, PaymentPollingService::class.java).apply {
                putExtra("payment_data", stripePaymentData)
            }
    }
}
