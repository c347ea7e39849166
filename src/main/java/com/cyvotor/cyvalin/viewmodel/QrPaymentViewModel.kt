/*
 * Drives a QR payment screen from its input until a terminal outcome, and exposes UI state,
 * toasts, countdown text and one-shot result events as flows. On creation it either marks an
 * already-expired QR as Expired, or it starts two coroutines in viewModelScope: a one-second
 * countdown and a constant-interval status poll. Both stop at the same deadline, expiryTimestamp
 * plus QR_TTL_MILLIS. Poll results, the countdown's final check and manual checks all pass
 * terminal statuses to handleTerminalStatus, which flags the flow terminal, emits a PaymentResult
 * and stops both jobs. Cancellation moves the sheet from Confirmation to Progress and then to a
 * result state or Cancelled, and every event and breadcrumb is merged with contextProperties.
 */
package com.cyvotor.cyvalin.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.AnalyticsEvent
import analytics.Breadcrumb
import com.cyvotor.cyvalin.analytics.BreadcrumbLevel
import analytics.CyvaLinAnalytics
import analytics.PaymentAction
import analytics.PermissionStatus
import analytics.withContext
import com.cyvotor.cyvalin.model.PaymentStatus
import com.cyvotor.cyvalin.polling.DefaultPollingService
import com.cyvotor.cyvalin.polling.Fetcher
import com.cyvotor.cyvalin.polling.PollResult
import com.cyvotor.cyvalin.polling.PollingConfig
import com.cyvotor.cyvalin.polling.StopCondition
import com.cyvotor.cyvalin.polling.PollingService
import com.cyvotor.cyvalin.polling.BackoffStrategy
import com.cyvotor.cyvalin.polling.toMap
import com.cyvotor.cyvalin.processor.PaymentProcessor
import com.cyvotor.cyvalin.processor.CancelReason
import com.cyvotor.cyvalin.processor.CancelResult
import qrpayment.PaymentResult
import qrpayment.QrPaymentInput
import cyvalin.composeapp.generated.resources.Res
import cyvalin.composeapp.generated.resources.qr_cancel_failed
import cyvalin.composeapp.generated.resources.qr_download_success_toast
import cyvalin.composeapp.generated.resources.qr_expired
import cyvalin.composeapp.generated.resources.qr_payment_status_unconfirmed
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import java.util.concurrent.CancellationException

/**
 * Manages the QR payment flow until the payment is completed or cancelled.
 *
 * Responsibilities:
 * - Exposes the QR code and amount
 * - Polls payment status to detect completion
 * - Handles cancellation with confirmation
 * - Manages QR expiration countdown
 * - Provides manual status check
 *
 * @param paymentService Payment service for status polling and cancellation
 * @param paymentInput QR data, amount and expiry timestamp
 * @param stringResolver Resolves localized strings from Compose resources
 * @param contextProperties Static context added to all breadcrumbs and events
 */
internal class QrPaymentViewModel(
    private val paymentService: PaymentProcessor,
    private val paymentInput: QrPaymentInput,
    private val stringResolver: StringResolver,
    private val contextProperties: Map<String, Any>
) : ViewModel() {

    /**
     * Every change goes through update with copy, so coroutines writing different fields at the
     * same time keep each other's changes.
     */
    private val uiState = MutableStateFlow(QrPaymentScreenState())
    /** Main UI state flow consumed by the screen composable. */
    val uiStateFlow: StateFlow<QrPaymentScreenState> = uiState.asStateFlow()

    /**
     * Holds at most one toast; a newer toast replaces the older one, and showToast's timer clears
     * only the toast it set itself.
     */
    private val toastState = MutableStateFlow<Toast?>(null)
    /** Transient toast messages for user feedback. */
    val toastFlow: StateFlow<Toast?> = toastState.asStateFlow()

    /**
     * Becomes null on the first tick at zero remaining time; initSession leaves it null when the
     * QR is already expired.
     */
    private val countdownText = MutableStateFlow<String?>(null)
    /** Formatted countdown text for QR expiration timer. */
    val countdownTextFlow: StateFlow<String?> = countdownText.asStateFlow()

    /**
     * Created with no replay and no buffer, so a result emitted while nothing collects is dropped,
     * and emit suspends until active collectors take it.
     */
    private val events = MutableSharedFlow<PaymentResult>()
    /** Terminal payment events for the screen. */
    val eventFlow: SharedFlow<PaymentResult> = events.asSharedFlow()

    /**
     * Fetches every POLLING_INTERVAL with no growth between attempts and stops at the epoch
     * deadline expiryTimestamp + QR_TTL_MILLIS, which is the same moment remainingGraceTime
     * reaches zero.
     */
    private val pollingService: PollingService<PaymentStatus> = DefaultPollingService<PaymentStatus>(
        fetcher = object : Fetcher<PaymentStatus> {
            // runCatching turns a throwing status call into a failed Result instead of letting the
            // exception leave fetch.
            override suspend fun fetch(): Result<PaymentStatus> = runCatching {
                paymentService.checkPaymentStatus()
            }
        },
        config = PollingConfig(
            strategy = BackoffStrategy.Constant(
                POLLING_INTERVAL
            ),
            maxInterval = POLLING_INTERVAL,
            maxDurationStrategy = StopCondition.Epoch(paymentInput.expiryTimestamp + QR_TTL_MILLIS)
        )
    )

    /**
     * Kept so cancelTimers can stop them; null before start and after cancellation.
     */
    private var pollingJob: Job? = null
    private var countdownJob: Job? = null

    /**
     * Added to expiryTimestamp without conversion, so it shares that timestamp's units;
     * remainingQrTime compares the timestamp with epoch seconds.
     */
    private val qrTtlMillis: Long = QR_TTL_MILLIS

    /** True while a cancellation request is in progress. */
    private fun isCancelSheetOpen(): Boolean = uiState.value.cancelSheetState == CancelSheetState.Progress

    /** True when the payment has been cancelled. */
    private fun hasPaymentOverlay(): Boolean = uiState.value.paymentState is PaymentState.Cancelled

    /** True when any modal or in-flight operation blocks user interactions. */
    private fun isBusy(): Boolean =
        isCancelSheetOpen() || uiState.value.showPaymentCheckingOverlay || hasPaymentOverlay()

    /**
     * Ends the poll flow at the first fetched status that is terminal; failed fetches never
     * satisfy it.
     */
    private val stopPredicate: (PollResult<PaymentStatus>) -> Boolean = { result ->
        result is PollResult.Value && result.data.isTerminal
    }

    /**
     * Must stay below the property declarations, because Kotlin runs initializers in textual order
     * and initSession needs pollingService and stopPredicate already set.
     */
    init {
        initSession()
    }

    private fun initSession() {
        trackEvent(AnalyticsEvent.ScreenViewed("qr_payment", emptyMap()))
        // Example: expiry 1000 and now 970 give 30; any now at or past 1000 gives 0.
        val remainingTime = remainingQrTime()

        // An expired QR starts neither countdown nor polling, so only onCheckStatus can still
        // reach handleTerminalStatus.
        if (remainingTime == 0L) {
            recordBreadcrumb(
                "QR payment screen opened with an already-expired QR code",
                BreadcrumbLevel.WARNING
            )

            uiState.update {
                it.copy(paymentState = PaymentState.Expired)
            }
            return
        }

        uiState.update {
            it.copy(
                paymentState = PaymentState.Active(
                    qrData = paymentInput.qrData,
                    paymentAmount = paymentInput.paymentAmount
                )
            )
        }

        // Set before the first tick so the timer shows at once instead of after one
        // COUNTDOWN_TICK.
        countdownText.value = TimeFormatter.formatDuration(remainingTime)
        startCountdown()
        startPolling()
    }

    private fun recordBreadcrumb(
        message: String,
        level: BreadcrumbLevel,
        data: Map<String, Any?> = emptyMap()
    ) {
        // Map plus lets a key in data override the same key from contextProperties.
        val metadata = contextProperties + data
        CyvaLinAnalytics.breadcrumbLogger.log(
            Breadcrumb(
                name = message,
                level = level,
                metadata = metadata
            )
        )
    }

    /** Seconds until QR visual expiration, or 0 if already expired. */
    private fun remainingQrTime(): Long {
        val now = Clock.System.now().epochSeconds
        val raw = paymentInput.expiryTimestamp - now
        return raw.coerceAtLeast(0L)
    }

    /** Grace time remaining after QR expiry for status check before forced timeout. */
    private fun remainingGraceTime(): Long {
        val now = Clock.System.now().epochSeconds
        // With expiry 1000 and QR_TTL_MILLIS 30, this reaches 0 at now 1030, thirty units after
        // remainingQrTime hits 0.
        val raw = (paymentInput.expiryTimestamp + qrTtlMillis) - now
        return raw.coerceAtLeast(0L)
    }

    fun showToast(
        message: String,
        type: Toast.ToastType = Toast.ToastType.Info,
        duration: Duration = TOAST_TIMEOUT
    ) {
        val toast = Toast(message, type)
        toastState.value = toast

        // Each toast gets its own timer. The identity check stops an older timer from clearing a
        // newer toast: toast A at 0s, B at 2s, and A's timer at 3s sees B and leaves it.
        viewModelScope.launch {
            delay(duration)
            toastState.update { current ->
                if (current === toast) null else current
            }
        }
    }

    /** Ticks the QR countdown and times the session out once the grace period has passed. */
    private fun startCountdown() {
        // Trace with expiry 1000: ticks before 1000 update the text; at 1000 the text becomes null
        // and the checking overlay appears; from 1030 on, a last status request runs and the loop
        // ends.
        countdownJob = viewModelScope.launch {
            recordBreadcrumb("Countdown started", BreadcrumbLevel.INFO)

            while (true) {
                delay(COUNTDOWN_TICK)
                val timeRemaining = remainingQrTime()
                countdownText.value = if (timeRemaining == 0L) {
                    null
                } else {
                    TimeFormatter.formatDuration(timeRemaining)
                }

                // The flag check makes this fire once, but setCancelSheetState and
                // handleTerminalStatus clear the flag, so a later tick at zero can raise it again.
                if (timeRemaining == 0L && !uiState.value.showPaymentCheckingOverlay) {
                    recordBreadcrumb(
                        "Countdown expired, showing payment-checking overlay",
                        BreadcrumbLevel.INFO
                    )
                    uiState.update { it.copy(showPaymentCheckingOverlay = true) }
                }

                // Hard deadline. After this final check, whatever its outcome, both timers stop
                // and the loop exits.
                if (remainingGraceTime() == 0L) {
                    try {
                        val status = paymentService.checkPaymentStatus()

                        // A terminal status found at the last moment wins over the timeout;
                        // handleTerminalStatus already stops the timers.
                        if (status.isTerminal) {
                            handleTerminalStatus(status)
                            break
                        }

                        recordBreadcrumb(
                            message = "Payment session timed out",
                            level = BreadcrumbLevel.ERROR,
                            data = mapOf(
                                "reason" to "no terminal status received within grace period"
                            )
                        )

                        val message =
                            stringResolver.resolve(Res.string.qr_expired)

                        // Emitted before cancelTimers, because cancelTimers cancels this very
                        // coroutine.
                        events.emit(PaymentResult.Error(message))
                    } catch (exception: Exception) {
                        // The exception text goes only into the breadcrumb; the emitted event uses
                        // the localized expiry message.
                        val message =
                            exception.message ?: stringResolver.resolve(Res.string.qr_expired)

                        recordBreadcrumb(
                            message = "Payment session timed out: failed to check payment status",
                            level = BreadcrumbLevel.ERROR,
                            data = mapOf(
                                "reason" to message
                            )
                        )

                        events.emit(
                            PaymentResult.Error(stringResolver.resolve(Res.string.qr_expired))
                        )
                    }

                    // Cancels countdownJob, which is the running coroutine, and also polling;
                    // break leaves the loop without waiting for the next delay to notice the
                    // cancellation.
                    cancelTimers()

                    break
                }
            }
        }
    }

    private fun startPolling() {
        pollingJob = viewModelScope.launch {
            // Logs the polling config, so the interval and deadline of this session appear in
            // breadcrumbs.
            recordBreadcrumb("Polling started", BreadcrumbLevel.INFO, pollingService.config.toMap())

            // Collects until stopPredicate matches, the epoch deadline passes, or the job is
            // cancelled.
            pollingService.poll(
                stopPredicate = stopPredicate
            ).collect { result ->
                handlePollingResult(result)
            }

            recordBreadcrumb("Polling completed", BreadcrumbLevel.INFO)
        }
    }

    /**
     * Setting the field to null after cancel makes repeat calls do nothing; the countdown and
     * handleTerminalStatus can both reach here.
     */
    private fun cancelCountdown() {
        countdownJob?.cancel()
        countdownJob = null
    }

    private fun cancelPolling() {
        pollingJob?.cancel()
        pollingJob = null
    }

    /** Sends the cancel request after the user confirms cancellation. */
    private fun requestCancelPayment(paymentAction: PaymentAction) {
        // Rejects the request while one is in Progress, while the checking overlay is up, or once
        // the payment is Cancelled.
        if (isBusy()) return
        trackEvent(AnalyticsEvent.PaymentEvent.CancelPayment(paymentAction, PermissionStatus.Started))
        // Progress is set before launching, so isBusy already rejects a second call.
        showCancelProgress()

        viewModelScope.launch {
            try {
                val result = paymentService.cancelPayment()
                handleCancelResult(result)
            } catch (throwable: CancellationException) {
                throw throwable
            } catch (throwable: Throwable) {
                handleCancelPaymentException(throwable)
            }
        }
    }

    /** Updates the payment state or the cancel sheet from the cancel request's result. */
    private suspend fun handleCancelResult(result: CancelResult) {
        // Success marks the payment Cancelled and shows the checking overlay; timers are not
        // stopped here, so polling keeps looking for a terminal status.
        if (result == CancelResult.PaymentSuccess) {
            trackEvent(AnalyticsEvent.PaymentEvent.CancelPayment(status = PermissionStatus.Completed))
            recordBreadcrumb("Cancel payment request succeeded", BreadcrumbLevel.INFO)

            uiState.update {
                it.copy(
                    paymentState = PaymentState.Cancelled,
                    cancelSheetState = null,
                    showPaymentCheckingOverlay = true
                )
            }

            return
        }


        if (result is CancelResult.CancelResultWithReason) {
            trackEvent(AnalyticsEvent.PaymentEvent.CancelPayment(status = PermissionStatus.Failed(result.reason.toString())))
            recordBreadcrumb(
                "Cancel payment failed",
                BreadcrumbLevel.ERROR,
                mapOf("reason" to result.reason.toString())
            )

            // Timeout maps to NotAllowed, Declined to ErrorState, and any other reason to
            // ProcessingState; setCancelSheetState also hides the checking overlay.
            when (result.reason) {
                CancelReason.Timeout -> {
                    setCancelSheetState(NotAllowed)
                }
                CancelReason.Declined -> {
                    setCancelSheetState(ErrorState)
                }
                else -> {
                    setCancelSheetState(ProcessingState)
                }
            }
        }
    }

    private suspend fun handleCancelPaymentException(throwable: Throwable) {
        // Falls back to the localized failure text when the exception has no message; the reason
        // goes only to the breadcrumb and analytics, while the sheet shows ProcessingState.
        val reason = throwable.message
            ?: stringResolver.resolve(Res.string.qr_cancel_failed)

        recordBreadcrumb(
            "Cancel payment request threw an exception",
            BreadcrumbLevel.ERROR,
            mapOf("reason" to reason)
        )

        trackEvent(AnalyticsEvent.PaymentEvent.CancelPayment(status = PermissionStatus.Failed(reason)))

        setCancelSheetState(ProcessingState)
    }

    /**
     * User-initiated status check outside the polling schedule.
     * Shows progress while the request is in flight.
     */
    fun onCheckStatus() {
        // Logged before the guard, so taps during a running check are still recorded.
        recordBreadcrumb(
            "Manual status check clicked",
            BreadcrumbLevel.INFO
        )

        // Stops manual checks from overlapping. The flag is set inside the launched coroutine,
        // which on viewModelScope's immediate main dispatcher runs up to its first suspension
        // before launch returns.
        if (uiState.value.isCheckingStatus) return
        trackEvent(AnalyticsEvent.InteractionEvent.InteractionCheckStatus())

        viewModelScope.launch {
            uiState.update { it.copy(isCheckingStatus = true) }

            try {
                recordBreadcrumb("Manual status check initiated", BreadcrumbLevel.INFO)
                trackEvent(AnalyticsEvent.PaymentEvent.CheckStatus(PaymentAction.Yes, PermissionStatus.Started))

                val status = paymentService.checkPaymentStatus()
                trackEvent(AnalyticsEvent.PaymentEvent.CheckStatus(PaymentAction.Yes, PermissionStatus.Completed))

                // A non-terminal status only shows a toast; polling and the countdown go on
                // unchanged.
                if (status.isTerminal) {
                    handleTerminalStatus(status)
                } else {
                    showToast(stringResolver.resolve(Res.string.qr_payment_status_unconfirmed))
                }
            } catch (exception: Exception) {
                // The fallback text appears only in analytics; the user sees the same unconfirmed
                // toast as for a non-terminal status.
                val message = exception.message ?: "unknown"

                recordBreadcrumb(
                    "Manual status check failed",
                    BreadcrumbLevel.ERROR,
                    mapOf("reason" to message)
                )

                trackEvent(AnalyticsEvent.PaymentEvent.CheckStatus(PaymentAction.Yes, PermissionStatus.Failed(message)))

                showToast(stringResolver.resolve(Res.string.qr_payment_status_unconfirmed))
            } finally {
                // Clears the flag after success, failure and cancellation alike.
                uiState.update { it.copy(isCheckingStatus = false) }
            }
        }
    }

    fun onCancelPaymentClicked() {
        // Only a sheet in Confirmation sends the request; taps in any other state are ignored.
        if (uiState.value.cancelSheetState == CancelSheetState.Confirmation) {
            requestCancelPayment(PaymentAction.ClickHere)
        }
    }

    fun onCancelSheetDismissed() {
        val current = uiState.value.cancelSheetState

        // Confirmation and Progress are not closed here, so a running cancel cannot be hidden;
        // result states close and also drop the checking overlay.
        if (current == NotAllowed || current == ErrorState || current == ProcessingState) {
            uiState.update { it.copy(cancelSheetState = null, showPaymentCheckingOverlay = false) }
        }
    }

    fun onPrimaryAction() {
        // Once handleTerminalStatus sets isPaymentFlowTerminal, the primary button does nothing.
        if (uiState.value.isPaymentFlowTerminal) {
            return
        }
        val sheet = uiState.value.cancelSheetState
        // Order matters: an open confirmation sheet is declined through onDownloadRequested, any
        // other open sheet or a busy state blocks the button, and otherwise the button opens the
        // confirmation sheet.
        when {
            sheet == CancelSheetState.Confirmation -> {
                onDownloadRequested()
            }
            sheet != null -> Unit
            isBusy() -> Unit
            else -> onCancelClicked()
        }
    }

    /** Closes the cancel sheet when the user declines cancellation. */
    fun onDownloadRequested() {
        // Closes the sheet and records a declined cancel only when the current sheet state is
        // outside CancelSheetStates.cancelSheetStates.
        if (uiState.value.cancelSheetState !in CancelSheetStates.cancelSheetStates) {
            trackEvent(AnalyticsEvent.PaymentEvent.CancelPayment(PaymentAction.No, PermissionStatus.Canceled))
            uiState.update { it.copy(cancelSheetState = null) }
        }
    }

    fun onDownloadSuccess() {
        trackEvent(AnalyticsEvent.PaymentEvent.DownloadQr(status = PermissionStatus.Completed))

        // The string is resolved inside a coroutine, as with every other resolve call in this
        // class.
        viewModelScope.launch {
            val message = stringResolver.resolve(Res.string.qr_download_success_toast)

            showToast(message, Toast.ToastType.Success)
        }
    }

    /** Shows the error state and clears any pending toast. */
    fun onDownloadFailure(message: String) {
        trackEvent(AnalyticsEvent.PaymentEvent.DownloadQr(status = PermissionStatus.Failed(message)))

        recordBreadcrumb(
            "QR save to gallery failed",
            BreadcrumbLevel.ERROR,
            mapOf("reason" to message)
        )

        viewModelScope.launch {
            // Error replaces the Active state and any toast still showing is removed; the timers
            // keep running.
            uiState.update { it.copy(paymentState = PaymentState.Error(message)) }

            toastState.update { null }
        }
    }

    fun onCancelClicked() {
        // Has no guard of its own; onPrimaryAction checks the terminal and busy state before
        // calling it.
        trackEvent(AnalyticsEvent.InteractionEvent.InteractionCancelPayment())
        uiState.update { it.copy(cancelSheetState = CancelSheetState.Confirmation) }
    }

    private fun showCancelProgress() {
        uiState.update { it.copy(cancelSheetState = CancelSheetState.Progress) }
    }

    private fun setCancelSheetState(state: CancelSheetState) {
        // Every result state hides the checking overlay, which lets the countdown raise it again
        // on its next tick if the QR has expired.
        uiState.update { it.copy(cancelSheetState = state, showPaymentCheckingOverlay = false) }
    }

    private suspend fun handlePollingResult(result: PollResult<PaymentStatus>) {
        // Only fetched statuses are handled; failed fetch results are ignored here.
        if (result is PollResult.Value) {
            handleTerminalStatus(result.data)
        }
    }

    /** Maps terminal statuses to UI state and emits the matching result event. */
    private suspend fun handleTerminalStatus(status: PaymentStatus) {
        // Stops a caller that passes a non-terminal status from ending the flow.
        if (!status.isTerminal) return

        recordBreadcrumb(
            message = "handle terminal state",
            level = BreadcrumbLevel.WARNING,
            data = mapOf(
                "status" to status.toString()
            )
        )

        // Set before emitting, so onPrimaryAction is already disabled when the result event
        // arrives.
        uiState.update { it.copy(cancelSheetState = null, showPaymentCheckingOverlay = false, isPaymentFlowTerminal = true) }

        // Each branch emits before cancelTimers, because the caller may be the polling or
        // countdown coroutine that cancelTimers cancels. A terminal status outside these four only
        // sets the flags above.
        when (status) {
            PaymentStatus.COMPLETED -> {
                events.emit(PaymentResult.Completed)
                cancelTimers()
            }
            PaymentStatus.FAILED -> {
                events.emit(PaymentResult.Failed)
                cancelTimers()
            }
            PaymentStatus.CANCELLED -> {
                uiState.update { it.copy(paymentState = PaymentState.Cancelled) }
                events.emit(PaymentResult.Cancelled)
                cancelTimers()
            }
            PaymentStatus.AUTHORIZATION_EXPIRED -> {
                events.emit(PaymentResult.QrExpired)
                cancelTimers()
            }
            else -> Unit
        }
    }

    /** Delegates analytics event tracking to the analytics singleton. */
    fun trackEvent(event: AnalyticsEvent) {
        // withContext attaches contextProperties to the event before it reaches the shared
        // tracker.
        val eventWithContext = event.withContext(contextProperties)
        CyvaLinAnalytics.eventTracker.track(eventWithContext)
    }

    /** Stops countdown timer and status polling. */
    fun cancelTimers() {
        // Called from handleTerminalStatus and from the countdown's timeout path.
        cancelCountdown()
        cancelPolling()
    }

    companion object {
        /**
         * Also used as maxInterval, so the wait between polls never grows.
         */
        private val POLLING_INTERVAL = 5.seconds
        private val TOAST_TIMEOUT = 3.seconds
        /**
         * One countdown tick; the remaining time is recomputed from the clock on each tick rather
         * than counted down.
         */
        private val COUNTDOWN_TICK = 1.seconds
        /**
         * Grace period after the QR's expiry; polling and the countdown both stop once it has
         * passed.
         */
        private const val QR_TTL_MILLIS = 30L
    }
}
